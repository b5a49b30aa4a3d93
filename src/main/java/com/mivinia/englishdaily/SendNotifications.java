/*
 * Builds and posts the word-of-the-day notification. Tapping it opens MainActivity. The launcher
 * icon is drawn into a bitmap to serve as the large icon, and two boolean preferences choose the
 * sound and vibration defaults. It posts through NotificationManager under a fixed ID.
 */
package com.mivinia.englishdaily;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Log;

import com.mivinia.englishdaily.activity.MainActivity;

public class SendNotifications
{
	private Context context;

	public SendNotifications(Context c)
	{
		context = c;
	}

	public void show(String title, String messageBody)
	{
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_ONE_SHOT makes the pending intent usable for one launch only.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent,
				PendingIntent.FLAG_ONE_SHOT);

		RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_launcher);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			// Before Lollipop the drawable is wrapped and mutated, so drawing it here does not
			// change state shared with other users of the same resource.
			drawable = DrawableCompat.wrap(drawable).mutate();
		}
		// The bitmap takes the drawable's intrinsic size, and the drawable is then drawn across
		// that whole canvas.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0,0,canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		// The title combines the passed word with a fixed prefix. AlarmReceiver supplies "word of
		// the day" as the body text.
		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(context, "com.mivinia.englishdaily.main.channel")
						.setSmallIcon(R.drawable.ic_stat_name)
						.setLargeIcon(bitmap)
						.setContentTitle("Today's word is: " + title)
						.setContentText(messageBody)
						.setAutoCancel(true)
						.setContentIntent(pendingIntent);

			boolean sound = PreferenceManager.getDefaultSharedPreferences(context)
					.getBoolean(context.getString(R.string.shared_pref_settings_enable_notification_sound), false);
			boolean vibration = PreferenceManager.getDefaultSharedPreferences(context)
					.getBoolean(context.getString(R.string.shared_pref_settings_enable_notification_vibration), false);

		// The three checks exclude one another. For example, sound true and vibration false sets
		// only DEFAULT_SOUND. When both are false, setDefaults is never called, so neither default
		// is requested.
		if(sound && vibration){
			notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
			Log.i("SendNotifications", "sound and vibration are enabled");
		}

		if(sound && !vibration){
			Log.i("SendNotifications", "only sound is enabled");
			notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
		}

		if(!sound && vibration){
			Log.i("SendNotifications", "only vibration is enabled");
			notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
		}

		NotificationManager notificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Because the ID is fixed, each new notification replaces any earlier one that is still
		// showing.
		notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
	}
}
