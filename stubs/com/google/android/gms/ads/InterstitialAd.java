// Stand-in for the ad network's interstitial; ads are not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void show() {
        Log.i("InterstitialAd", "Interstitial ad would show here");
    }
}
