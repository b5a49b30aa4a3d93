/*
 * Runs the app's main screen. A user who has not finished onboarding is sent to
 * OnboardingActivity. Otherwise the activity creates the notification channel and schedules the
 * daily alarm from the stored time. It then wires the bottom navigation, the share fab and the
 * options menu. Every screen is a fragment swapped into the single content_field container, and
 * getWordOfTheDayFragment reads that same slot, so sharing and the first-run tour only work while
 * the word-of-the-day fragment is shown. State is shared with other screens through default
 * SharedPreferences keys.
 */
package com.mivinia.englishdaily.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mivinia.englishdaily.R;
import com.mivinia.englishdaily.entity.WordOfTheDay;
import com.mivinia.englishdaily.fragment.FavoritesFragment;
import com.mivinia.englishdaily.fragment.HistoryFragment;
import com.mivinia.englishdaily.fragment.WordOfTheDayFragment;
import com.mivinia.englishdaily.helper.AlarmUtils;
import com.mivinia.englishdaily.helper.GeneralUtils;

/**
 * The launcher: sends a new user to the onboarding, otherwise shows the word of the day, Explore
 * and favourites tabs, the share fab and the settings menu.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Channel created in createNotificationChannel on Android 8.0 and later. Creating a channel
     * that already exists with this ID and the same values has no effect, so calling this on every
     * start is harmless.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "com.mivinia.englishdaily.main.channel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing flag counts as not onboarded. finish() keeps this activity off the back stack.
        // The return stops the rest of onCreate, which would look up views in a layout that was
        // never set.
        if (!preferences.getBoolean(getString(R.string.shared_pref_onboarding), false)) {
            finish();
            startActivity(new Intent(this, OnboardingActivity.class));
            return;
        }
        setContentView(R.layout.activity_main);
        // The alarm is rescheduled on every start, so a time changed in settings takes effect on
        // the next launch as well.
        createNotificationChannel();
        // The defaults must match SettingsActivity's (10:30 AM).
        AlarmUtils.scheduleNotification(this, preferences.getInt("notification_chosen_time_hours", 10),
                preferences.getInt("notification_chosen_time_minutes", 30));

        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Explore shows HistoryFragment and favourites shows FavoritesFragment. Every
                // other item, including the word-of-the-day tab, falls to the default. Each
                // selection makes a fresh fragment, so a tab's state is not kept when the user
                // switches away.
                switch (item.getItemId()) {
                    case R.id.navigation_explore:
                        showFragment(new HistoryFragment());
                        break;
                    case R.id.navigation_favorites:
                        showFragment(new FavoritesFragment());
                        break;
                    default:
                        showFragment(new WordOfTheDayFragment());
                }
                // Returning true marks the tapped item as selected in the bar.
                return true;
            }
        });
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click does nothing unless the word-of-the-day tab is showing and its word
                // has loaded.
                WordOfTheDayFragment fragment = getWordOfTheDayFragment();
                if (fragment != null && fragment.getWordOfTheDay() != null) {
                    WordOfTheDay wordOfTheDay = fragment.getWordOfTheDay();
                    GeneralUtils.createDynamicLink(MainActivity.this, wordOfTheDay.getWord(),
                            getString(R.string.share_description), wordOfTheDay.getDate());
                }
            }
        });

        // Only on first creation; after a configuration change the fragment manager restores
        // whatever tab was showing.
        if (savedInstanceState == null) {
            showFragment(new WordOfTheDayFragment());
        }
        // The dialog shows on every start until either button stores the flag.
        if (!preferences.getBoolean(getString(R.string.shared_pref_config_dialog), false)) {
            showConfigDialog(preferences);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showFragment(Fragment fragment) {
        // replace drops whatever fragment was in content_field. Nothing is added to the back
        // stack, so Back leaves the activity rather than returning to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_field, fragment).commit();
    }

    private WordOfTheDayFragment getWordOfTheDayFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_field);
        // Null when another tab's fragment or no fragment fills the container.
        return fragment instanceof WordOfTheDayFragment ? (WordOfTheDayFragment) fragment : null;
    }

    private void createNotificationChannel() {
        // The NotificationChannel class only exists from API 26 (O), and earlier versions have no
        // channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    /**
     * First start only: offers daily notifications. Either answer is stored, marks the dialog as
     * shown and starts the tour on the word of the day.
     */
    private void showConfigDialog(final SharedPreferences preferences) {
        // One listener serves both buttons. Only a positive answer stores true for notifications,
        // and a negative answer stores false.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                preferences.edit()
                        .putBoolean(getString(R.string.shared_pref_settings_enable_notifications),
                                which == DialogInterface.BUTTON_POSITIVE)
                        .putBoolean(getString(R.string.shared_pref_config_dialog), true)
                        .apply();
                // The tour is skipped if the word-of-the-day fragment is not the one in the
                // container.
                WordOfTheDayFragment fragment = getWordOfTheDayFragment();
                if (fragment != null) {
                    fragment.initTargetPrompt(1000, 1);
                }
            }
        };
        // Cancelling is off, so back or an outside tap cannot dismiss the dialog without storing
        // an answer.
        new AlertDialog.Builder(this)
                .setTitle(R.string.config_dialog_title)
                .setMessage(R.string.config_dialog_message)
                .setPositiveButton(R.string.config_dialog_positive, listener)
                .setNegativeButton(R.string.config_dialog_negative, listener)
                .setCancelable(false)
                .show();
    }
}
