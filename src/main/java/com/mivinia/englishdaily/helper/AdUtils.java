package com.mivinia.englishdaily.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.InterstitialAd;

public class AdUtils {
    private static final String AD_TRIGGER_COUNTER = "ad_trigger_counter";
    private static final int AD_TRIGGER_THRESHOLD = 10;

    /**
     * Adds to the counter kept in the default SharedPreferences; once it reaches the threshold it
     * starts again from zero and an interstitial ad is shown.
     */
    public static void incrementAdTriggerCounter(Context context, int increment) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int counter = preferences.getInt(AD_TRIGGER_COUNTER, 0) + increment;
        if (counter >= AD_TRIGGER_THRESHOLD) {
            counter = 0;
            new InterstitialAd(context).show();
        }
        preferences.edit().putInt(AD_TRIGGER_COUNTER, counter).apply();
    }
}
