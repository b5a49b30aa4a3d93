/*
 * Drives the daily alarm by sending a broadcast straight to AlarmReceiver, then reads the
 * notifications held by Robolectric's shadow NotificationManager. Setup puts the app in the
 * background through a faked process list, turns daily notifications on and writes today's word,
 * so each test starts from a state where one notification is expected and then changes one
 * condition at a time. Sound and vibration are checked through the log lines SendNotifications
 * writes, not through the notification itself.
 */
package com.mivinia.englishdaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivinia.englishdaily.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

public class NotificationTest extends AppTestCase {
    private NotificationManager notificationManager;

    @Before
    public void appInBackgroundWithNotificationsOn() {
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        setForeground(false);
        preferences.edit().putBoolean("enable_daily_notifications", true).commit();
        putWord(TODAY, "Brave");
    }

    /**
     * The shadow ActivityManager then reports exactly one process under the app's package, marked
     * IMPORTANCE_FOREGROUND or IMPORTANCE_CACHED according to the flag.
     */
    private void setForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[]{app.getPackageName()});
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /**
     * The returned list holds every notification the shadow has, not only those posted by this
     * call.
     */
    private List<Notification> alarm() {
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        idle();
        return shadowOf(notificationManager).getAllNotifications();
    }

    @Test
    public void theDailyAlarmPostsTodaysWordThatOpensTheApp() {
        List<Notification> notifications = alarm();
        // The broadcast is held open until the word has been read, then finished.
        BroadcastReceiver receiver = shadowOf(app).getRegisteredReceivers().get(0).broadcastReceiver;
        assertTrue(shadowOf(receiver).wentAsync());
        assertTrue(shadowOf(shadowOf(receiver).getOriginalPendingResult()).getFuture().isDone());
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        // The title carries the word that setup wrote for TODAY.
        assertEquals("Today's word is: Brave", notification.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification opens MainActivity: the intent saved in its content
        // PendingIntent names that class as its component.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void noNotificationInTheForegroundWhileOffOrWithoutTodaysWord() {
        // Each condition is tried alone from the setup state. Because the list is cumulative, an
        // empty result each time means none of the three alarms posted anything.
        setForeground(true);
        assertTrue(alarm().isEmpty());

        setForeground(false);
        preferences.edit().putBoolean("enable_daily_notifications", false).commit();
        assertTrue(alarm().isEmpty());

        preferences.edit().putBoolean("enable_daily_notifications", true).commit();
        // With the TODAY node removed, the receiver has no word to post.
        database().child(TODAY).removeValue();
        assertTrue(alarm().isEmpty());
    }

    /**
     * Android 8 and later take sound and vibration from the channel, so the defaults that
     * SendNotifications picks are read from its log.
     */
    private String defaultsPicked() {
        alarm();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SendNotifications");
        // ShadowLog keeps entries from earlier alarms in the same test, so the last message is the
        // one from this alarm; "none" means nothing was logged at all.
        return logs.isEmpty() ? "none" : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void soundAndVibrationAsSet() {
        String sound = app.getString(R.string.shared_pref_settings_enable_notification_sound);
        String vibration = app.getString(R.string.shared_pref_settings_enable_notification_vibration);
        // With neither preference set, nothing is logged for this tag.
        assertEquals("none", defaultsPicked());

        preferences.edit().putBoolean(sound, true).commit();
        // Each step changes one preference and expects the matching message, so all four sound and
        // vibration combinations are covered.
        assertEquals("only sound is enabled", defaultsPicked());

        preferences.edit().putBoolean(vibration, true).commit();
        assertEquals("sound and vibration are enabled", defaultsPicked());

        preferences.edit().putBoolean(sound, false).commit();
        assertEquals("only vibration is enabled", defaultsPicked());
    }
}
