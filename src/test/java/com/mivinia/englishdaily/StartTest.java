package com.mivinia.englishdaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import com.mivinia.englishdaily.activity.MainActivity;
import com.mivinia.englishdaily.fragment.WordOfTheDayFragment;

import org.junit.Test;

public class StartTest extends AppTestCase {
    @Test
    public void startsMainActivityWithTheWordOfTheDay() {
        // Without this flag MainActivity finishes and starts OnboardingActivity instead, as
        // OnboardingTest shows.
        preferences.edit().putBoolean(app.getString(R.string.shared_pref_onboarding), true).commit();
        MainActivity activity = start(MainActivity.class);

        // Checks what a normal start sets up: the box store on the application, the
        // word-of-the-day fragment in the content area, the main notification channel, and an
        // alarm that repeats once a day.
        assertNotNull(app.getBoxStore());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_field) instanceof WordOfTheDayFragment);
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notificationManager.getNotificationChannel("com.mivinia.englishdaily.main.channel"));
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Only the interval is checked here; the trigger hour and minute are checked in
        // SettingsTest.
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarmManager).getNextScheduledAlarm().interval);
    }
}
