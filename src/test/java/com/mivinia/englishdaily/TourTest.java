/*
 * Checks the first-run flow. With both the config dialog flag and the target prompt flag removed,
 * MainActivity shows a dialog whose positive button turns daily notifications on and records that
 * the dialog was seen. Three tour prompts then appear one after another, each closed by a touch.
 * The prompt flag is set only once the third prompt is gone.
 */
package com.mivinia.englishdaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mivinia.englishdaily.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TourTest extends AppTestCase {
    /**
     * A shown prompt is expected to be the last child added to the window's decor view. It is
     * recognised by a class name containing PromptView, and null is returned otherwise.
     */
    private static View shownPrompt(MainActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last.getClass().getName().contains("PromptView") ? last : null;
    }

    @Test
    public void firstRunDialogStartsThreeTourPrompts() {
        preferences.edit().remove(app.getString(R.string.shared_pref_config_dialog))
                .remove(app.getString(R.string.shared_pref_target_prompt)).commit();
        putWord(TODAY, "Brave");
        MainActivity activity = start(MainActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preferences.getBoolean(app.getString(R.string.shared_pref_config_dialog), false));
        assertTrue(preferences.getBoolean("enable_daily_notifications", false));

        // Right after the dialog the prompt flag is still false, so the prompts have not yet been
        // marked as seen.
        assertFalse(preferences.getBoolean(app.getString(R.string.shared_pref_target_prompt), false));
        for (int step = 1; step <= 3; step++) {
            idle();
            View prompt = shownPrompt(activity);
            assertNotNull("prompt " + step, prompt);
            long time = SystemClock.uptimeMillis();
            // A single ACTION_DOWN at (1,1) is enough to close a prompt; the next prompt is looked
            // for after idle().
            prompt.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        assertTrue(preferences.getBoolean(app.getString(R.string.shared_pref_target_prompt), false));
    }
}
