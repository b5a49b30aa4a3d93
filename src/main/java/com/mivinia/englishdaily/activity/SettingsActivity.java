/*
 * Hosts the preference screen for daily notifications and speech locale, and keeps each
 * preference's summary and enabled state in step with the default shared preferences. The nested
 * fragment inflates the preferences, loads the saved time, stores the preference objects in static
 * fields and opens a time picker. The activity listens while in the foreground and reacts to each
 * saved change: it updates those fields and, for a new time, reschedules the alarm through
 * AlarmUtils. The fragment's onCreate must run before any change callback uses the static fields,
 * and onDestroy clears them.
 */
package com.mivinia.englishdaily.activity;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TimePicker;
import android.widget.Toast;

import com.mivinia.englishdaily.R;
import com.mivinia.englishdaily.helper.AlarmUtils;
import com.mivinia.englishdaily.helper.LocaleUtils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SettingsActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Last chosen notification time in 24-hour form (hour 0 to 23). It defaults to 10:30 when
     * nothing is saved and is read by both the fragment and the change listener.
     */
    private static int chosen_hours;
    private static int chosen_minutes;
    private static Preference enableSound;
    private static Preference enableVibration;
    private static Preference notificationTime;
    private static Preference speechLocale;

    /**
     * Formats as 12-hour time with an AM/PM marker in the default locale, on today's date. For
     * example, hours 14 and minutes 5 give "02:05 PM" under an English locale.
     */
    private static String getTimeString(int hours, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.clear(Calendar.SECOND);

        Format formatter = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        return formatter.format(calendar.getTime());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtils.setLocale(this, Locale.ENGLISH);
        setContentView(R.layout.settings_activity);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        MyPreferencesFragment myPreferencesFragment = new MyPreferencesFragment();
        // The platform fragment manager is needed because PreferenceFragment is a framework
        // fragment, not a support one. commitAllowingStateLoss does not throw if the state has
        // already been saved.
        getFragmentManager().beginTransaction()
                .replace(R.id.settings_content_field, myPreferencesFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys are compared as literal strings; any other key is ignored.
        switch (key) {
            case "enable_daily_notifications":
                // The notifications switch gates the time, sound and vibration preferences
                // together. The time summary shows the chosen time only while notifications are
                // on.
                notificationTime.setEnabled(sharedPreferences.getBoolean(key, false));
                enableSound.setEnabled(sharedPreferences.getBoolean(key, false));
                enableVibration.setEnabled(sharedPreferences.getBoolean(key, false));
                notificationTime.setSummary(sharedPreferences.getBoolean(key, false) ?
                        getTimeString(chosen_hours, chosen_minutes) :
                        "Notification must be allowed first");
                break;
            // The picker writes both keys in one apply, which can report each key separately. Both
            // values are reread here, so either callback order ends with the same time shown and
            // scheduled.
            case "notification_chosen_time_hours":
            case "notification_chosen_time_minutes":
                // These defaults match the ones the fragment uses, so an unsaved time reads as
                // 10:30 in both places.
                chosen_hours = sharedPreferences.getInt("notification_chosen_time_hours", 10);
                chosen_minutes = sharedPreferences.getInt("notification_chosen_time_minutes", 30);
                notificationTime.setSummary(getTimeString(chosen_hours, chosen_minutes));
                AlarmUtils.scheduleNotification(getBaseContext(), chosen_hours, chosen_minutes);
                Toast.makeText(this, "Notification time changed to " +
                        getTimeString(chosen_hours, chosen_minutes), Toast.LENGTH_SHORT).show();
                break;
            case "speech_locale":
                speechLocale.setSummary(sharedPreferences.getString(key, "English US"));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like Back; every item is still passed to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Paired with onPause, so change callbacks arrive only while the screen is in the foreground;
     * a change saved while paused is not seen here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released so the static fields do not keep this screen's preferences, and through them
        // the activity, once it is gone.
        enableSound = null;
        enableVibration = null;
        notificationTime = null;
        speechLocale = null;
    }

    /**
     * Static and public so the framework can recreate the fragment without an outer activity
     * instance.
     */
    public static class MyPreferencesFragment extends PreferenceFragment {
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before the findPreference calls, since they look up preferences inflated
            // from this XML.
            addPreferencesFromResource(R.xml.settings);

            chosen_hours = PreferenceManager.getDefaultSharedPreferences(getActivity())
                    .getInt("notification_chosen_time_hours", 10);
            chosen_minutes = PreferenceManager.getDefaultSharedPreferences(getActivity())
                    .getInt("notification_chosen_time_minutes", 30);

            enableSound = findPreference(getResources()
                    .getString(R.string.shared_pref_settings_enable_notification_sound));
            enableVibration = findPreference(getResources()
                    .getString(R.string.shared_pref_settings_enable_notification_vibration));

            speechLocale = findPreference(getResources()
                    .getString(R.string.shared_pref_settings_speech_locale));
            // The summary shows the stored locale name, falling back to "English US".
            speechLocale.setSummary(speechLocale.getSharedPreferences()
                    .getString("speech_locale", "English US"));

            enableSound.setEnabled(enableSound.getSharedPreferences()
                    .getBoolean("enable_daily_notifications", false));
            enableVibration.setEnabled(enableVibration.getSharedPreferences()
                    .getBoolean("enable_daily_notifications", false));

            // Unlike the sound and vibration preferences, this one is found by a literal key
            // rather than a string resource.
            notificationTime = findPreference("notification_time");
            notificationTime.setEnabled(notificationTime.getSharedPreferences()
                    .getBoolean("enable_daily_notifications", false));
            notificationTime.setSummary(notificationTime.getSharedPreferences()
                    .getBoolean("enable_daily_notifications", false) ?
                    getTimeString(chosen_hours, chosen_minutes) :
                    "Notification must be allowed first");
            // The dialog starts at the saved time, and false as the last argument selects 12-hour
            // mode. Returning false reports the click as not handled.
            notificationTime.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            // Only the stored values are written here. The activity's change
                            // listener then updates the summary, reschedules and shows the toast.
                            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                                    .putInt("notification_chosen_time_hours", selectedHour)
                                    .putInt("notification_chosen_time_minutes", selectedMinute)
                                    .apply();
                        }
                    }, chosen_hours, chosen_minutes, false);
                    mTimePicker.setTitle("Select Time");
                    mTimePicker.show();
                    return false;
                }
            });
        }
    }
}
