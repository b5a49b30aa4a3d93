/*
 * Checks that the floating action button shares today's word. The started activity must be a
 * chooser wrapping an intent that has the word as subject and, as text, the word, the share
 * description and a link carrying TODAY as its date parameter, each on its own line.
 */
package com.mivinia.englishdaily;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivinia.englishdaily.activity.MainActivity;

import org.junit.Test;

public class ShareTest extends AppTestCase {
    @Test
    public void fabSharesTodaysWordWithALinkToItsDate() {
        putWord(TODAY, "Brave");
        MainActivity activity = start(MainActivity.class);

        activity.findViewById(R.id.fab).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Brave", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Brave\n" + activity.getString(R.string.share_description)
                + "\nhttps://mivinia.com/englishdaily?date=" + TODAY, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
