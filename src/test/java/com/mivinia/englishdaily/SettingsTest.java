/*
 * Opens settings the way a user does, through MainActivity's menu, and checks that the
 * notification preferences follow the daily-notification switch. While the switch is off, the time
 * and sound preferences are disabled and the time shows a hint. They turn on as soon as the value
 * is committed. Picking a time then updates the summary, shows a toast and moves the next
 * scheduled alarm to that hour and minute.
 */
package com.mivinia.englishdaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.mivinia.englishdaily.activity.MainActivity;
import com.mivinia.englishdaily.activity.SettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class SettingsTest extends AppTestCase {
    @Test
    public void enablingNotificationsAndPickingATimeReschedulesTheAlarm() {
        MainActivity mainActivity = start(MainActivity.class);
        shadowOf(mainActivity).clickMenuItem(R.id.action_settings);
        // The settings activity is built from the exact intent that the menu click fired.
        SettingsActivity activity = start(SettingsActivity.class, shadowOf(mainActivity).getNextStartedActivity());
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.settings_content_field);
        Preference time = fragment.findPreference("notification_time");
        Preference sound = fragment.findPreference(app.getString(R.string.shared_pref_settings_enable_notification_sound));
        assertFalse(time.isEnabled());
        assertFalse(sound.isEnabled());
        assertEquals("Notification must be allowed first", time.getSummary());

        // Committing the shared preference directly, without touching the fragment, is expected to
        // enable both preferences at once.
        preferences.edit().putBoolean("enable_daily_notifications", true).commit();
        assertTrue(time.isEnabled());
        assertTrue(sound.isEnabled());
        // 10:30 AM is the time shown before any time has been picked.
        assertEquals("10:30 AM", time.getSummary());

        time.getOnPreferenceClickListener().onPreferenceClick(time);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 19:05 in 24-hour form, which the summary and the toast show as 07:05 PM.
        picker.updateTime(19, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("07:05 PM", time.getSummary());
        assertEquals("Notification time changed to 07:05 PM", ShadowToast.getTextOfLatestToast());
        // The alarm's trigger time is read back through a Calendar in the default time zone to
        // compare hour and minute.
        Calendar alarm = Calendar.getInstance();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        alarm.setTimeInMillis(shadowOf(alarmManager).getNextScheduledAlarm().triggerAtTime);
        assertEquals(19, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, alarm.get(Calendar.MINUTE));

        preferences.edit().putString("speech_locale", "English UK").commit();
        // The locale preference shows its chosen value as its summary.
        assertEquals("English UK", fragment.findPreference("speech_locale").getSummary());
    }
}
