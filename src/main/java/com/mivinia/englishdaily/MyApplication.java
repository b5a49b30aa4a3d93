/*
 * Runs process-wide setup once when the application starts: crash reporting, an English locale,
 * speech, the Firebase offline cache and an ObjectBox store. The store and the device ID are kept
 * in fields for other code to fetch through getters.
 */
package com.mivinia.englishdaily;

import android.app.Application;
import android.provider.Settings;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.database.FirebaseDatabase;
import com.mivinia.englishdaily.entity.MyObjectBox;
import com.mivinia.englishdaily.helper.LocaleUtils;

import io.fabric.sdk.android.Fabric;
import io.objectbox.BoxStore;

import java.util.Locale;

import net.gotev.speech.Speech;

public class MyApplication extends Application
{
	public static final int REQUEST_CODE_WEB_VIEW_ACTIVITY = 400;

	private BoxStore boxStore;

	/**
	 * Settings.Secure.ANDROID_ID for this device, set in onCreate; null before then.
	 */
	private String uid;

	@Override
	public void onCreate()
	{
		super.onCreate();
		Fabric.with(this, new Crashlytics());
		LocaleUtils.setLocale(this, Locale.ENGLISH);
		Speech.init(this, getPackageName());

		// get device uid
		uid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.i("MyApplication", "uid for this device is: " + uid);

		FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
		// Firebase requires this call before any other use of the database instance, which is why
		// it runs at startup. Later reads, such as the one in AlarmReceiver, can then be answered
		// from the local cache.
		firebaseDatabase.setPersistenceEnabled(true);

		boxStore = MyObjectBox.builder().androidContext(this).build();
	}

	public BoxStore getBoxStore()
	{
		return boxStore;
	}

	public String getUid()
	{
		return uid;
	}
}
