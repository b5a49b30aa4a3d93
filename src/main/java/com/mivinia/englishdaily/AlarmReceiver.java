/*
 * Handles an alarm broadcast by reading today's word-of-the-day entry from the Firebase Realtime
 * Database and showing it through SendNotifications. On Lollipop and later it stops early while
 * the app is in the foreground. Otherwise it keys the read by the current date, keeps the
 * broadcast open with goAsync, and finishes it in either listener callback.
 */
package com.mivinia.englishdaily;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mivinia.englishdaily.entity.WordOfTheDay;
import com.mivinia.englishdaily.helper.Constants;
import com.mivinia.englishdaily.helper.GeneralUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver
{

	private boolean exist = false;
	private WordOfTheDay wordOfTheDay;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.i("AlarmReceiver", "broadcast received");
		// Below Lollipop this check is skipped, so a notification can be posted even while the app
		// is visible.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !GeneralUtils.isAppInBackground(context))
		{
			Log.i("AlarmReceiver", "app is in foreground, notification won't be sent");
			return;
		}
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Constants.DEVICE_LOCALE);
		String currentDate = sdf.format(c.getTime());

		// The child key is the device-clock date as zero-padded year-month-day, so each day's word
		// must be stored under exactly that string.
		DatabaseReference mReference = FirebaseDatabase.getInstance().getReference().getRoot().child("wordOfTheDay").child(currentDate);
		// Keeps the broadcast, and with it the process, alive until the read below has answered.
		final PendingResult pendingResult = goAsync();
		mReference.addListenerForSingleValueEvent(new ValueEventListener()
		{
			@Override
			public void onDataChange(DataSnapshot dataSnapshot)
			{
				boolean enableNotif = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string
						.shared_pref_settings_enable_notifications), false);
				// The setting defaults to false, so a notification goes out only once the user has
				// stored true. A missing entry or a disabled setting falls through to logging.
				if (dataSnapshot != null && dataSnapshot.exists() && enableNotif)
				{
					Log.i("AlarmReceiver", "data snapshot is valid, sending notification");
					wordOfTheDay = dataSnapshot.getValue(WordOfTheDay.class);
					SendNotifications sendNotifications = new SendNotifications(context);
					sendNotifications.show(wordOfTheDay.getWord(), "word of the day");
				}
				else
				{
					if (dataSnapshot == null || !dataSnapshot.exists())
						Log.i("AlarmReceiver", "data snapshot is null, notification won't be sent");
					else if (!enableNotif)
						Log.i("AlarmReceiver", "notifications are disabled, notification won't be sent");
				}
				pendingResult.finish();
			}

			@Override
			public void onCancelled(DatabaseError databaseError)
			{
				Log.i("AlarmReceiver", "Seeking data cancelled, notification wont be sent");
				pendingResult.finish();
			}
		});
	}
}
