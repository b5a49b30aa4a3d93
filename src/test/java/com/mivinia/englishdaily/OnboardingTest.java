/*
 * Follows a first launch. With the onboarding flag removed, MainActivity finishes and hands over
 * to OnboardingActivity, which copies the user's favorites from the server into the local box
 * before the user swipes through its pages. Only a word whose likers include UID is copied, and
 * its like count comes from the server.
 */
package com.mivinia.englishdaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mivinia.englishdaily.activity.MainActivity;
import com.mivinia.englishdaily.activity.OnboardingActivity;
import com.mivinia.englishdaily.entity.WordOfTheDay;

import org.junit.Test;

import java.util.List;

public class OnboardingTest extends AppTestCase {
    /**
     * Sends down, move and up events that travel 280 pixels to the left along y=200 within 40 ms,
     * then runs idle() so the page change can settle.
     */
    private static void swipeLeft(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 200, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 20, 200, 0));
        idle();
    }

    @Test
    public void newUserGoesThroughThreePagesAndGetsTheFavoritesBack() {
        preferences.edit().remove(app.getString(R.string.shared_pref_onboarding)).commit();
        putWord("2020-01-01", "Old", UID);
        // Today's word is liked only from another device, so it must not be restored as a
        // favorite.
        putWord(TODAY, "Brave", "other-device");
        MainActivity mainActivity = start(MainActivity.class);
        assertTrue(mainActivity.isFinishing());
        assertEquals(OnboardingActivity.class.getName(),
                shadowOf(mainActivity).getNextStartedActivity().getComponent().getClassName());

        OnboardingActivity activity = start(OnboardingActivity.class);
        List<WordOfTheDay> favorites = box().query().build().find();
        assertEquals(1, favorites.size());
        assertEquals("2020-01-01", favorites.get(0).getDate());
        // The restored entry carries a like count of 1, matching its single liker.
        assertEquals(Long.valueOf(1), favorites.get(0).getLikeCount());

        View pages = activity.findViewById(R.id.content_field);
        // Three swipes are needed before the flag is set and MainActivity is started again.
        for (int page = 0; page < 3; page++) {
            swipeLeft(pages);
        }
        assertTrue(preferences.getBoolean(app.getString(R.string.shared_pref_onboarding), false));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
