/*
 * Checks the interstitial counter by tapping the sound button on today's word and counting log
 * lines under the "InterstitialAd" tag.
 */
package com.mivinia.englishdaily;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.mivinia.englishdaily.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdTest extends AppTestCase {
    @Test
    public void everyTenthCountedEventShowsAnAdAndTheCountStartsAgain() {
        putWord(TODAY, "Brave");
        MainActivity activity = start(MainActivity.class);
        View sound = activity.findViewById(R.id.sound_button);

        // Each completed playback of the word of the day counts two.
        for (int playback = 1; playback <= 6; playback++) {
            sound.performClick();
            idle();
            // At two per playback with a threshold of ten, the counter reaches 10 on the fifth
            // playback. That shows one ad and resets the counter to 0, so playbacks 1–4 expect no
            // log and 5–6 expect one.
            assertEquals(playback < 5 ? 0 : 1, ShadowLog.getLogsForTag("InterstitialAd").size());
        }
        // The sixth playback adds 2 to the zero left by the reset.
        assertEquals(2, preferences.getInt("ad_trigger_counter", 0));
    }
}
