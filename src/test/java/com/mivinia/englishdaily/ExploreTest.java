/*
 * Tests the Explore tab against three seeded words: one past, one today liked by this device and
 * another uid, and one future. The tests check folding, liking and unliking against both the
 * server node and the local box. They also check that a shared card's link resolves to
 * DeepLinkActivity and opens that word again. Each test starts from the Explore tab opened in
 * openExplore.
 */
package com.mivinia.englishdaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivinia.englishdaily.activity.DeepLinkActivity;
import com.mivinia.englishdaily.activity.MainActivity;
import com.mivinia.englishdaily.entity.WordOfTheDay_;
import com.ramotion.foldingcell.FoldingCell;

import org.junit.Before;
import org.junit.Test;

public class ExploreTest extends AppTestCase {
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void openExplore() {
        putWord("2020-01-01", "Old");
        putWord(TODAY, "Brave", UID, "other-device");
        // A future date, which must not be listed, so the list holds two rows.
        putWord("2999-01-01", "Future");
        activity = start(MainActivity.class);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_explore);
        idle();
        // The Explore list uses the favorites_recycler_view ID.
        list = activity.findViewById(R.id.favorites_recycler_view);
    }

    private View row(int position) {
        // Gives null for rows that are not laid out. Both rows are on screen after idle.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsWordsUpToTodayNewestFirstAndFoldsAndLikesThem() {
        // Newest first: row 0 is today's "Brave", row 1 is "2020-01-01".
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Brave", text(row(0).findViewById(R.id.word_of_the_day_folded)));
        // Two uids like today's word, and this device is one of them, so the button reads "2" and
        // is selected.
        assertEquals("2", text(row(0).findViewById(R.id.add_to_favorites_button_folded)));
        assertTrue(row(0).findViewById(R.id.add_to_favorites_button_folded).isSelected());
        assertEquals("2020-01-01", text(row(1).findViewById(R.id.date_of_word_folded)));

        // Unfolding a card adds one to the ad counter.
        row(1).findViewById(R.id.history_cardView).performClick();
        idle();
        assertTrue(((FoldingCell) row(1).findViewById(R.id.folding_cell)).isUnfolded());
        assertEquals(1, preferences.getInt("ad_trigger_counter", 0));

        View like = row(1).findViewById(R.id.add_to_favorites_button_folded);
        // Liking "Old" raises its count from 0 to 1 on both the folded and the unfolded button. It
        // adds this uid under the word's likingUIDs and puts one copy into the local box.
        like.performClick();
        idle();
        assertEquals("1", text(like));
        assertEquals("1", text(row(1).findViewById(R.id.favorite_button)));
        assertTrue(read("2020-01-01/likingUIDs/" + UID).exists());
        assertEquals(1, box().query().equal(WordOfTheDay_.date, "2020-01-01").build().find().size());
    }

    @Test
    public void aViewMadeAnewListsEachWordOnce() {
        // Rebuilding the fragment's view must not load the words a second time; two rows means no
        // duplicates.
        recreateView(activity);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.favorites_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void unlikeTakesOneFromTheCount() {
        // The unfolded button on today's word removes this uid, so the count goes from 2 to 1 and
        // the button is deselected.
        row(0).findViewById(R.id.favorite_button).performClick();
        idle();
        assertEquals("1", text(row(0).findViewById(R.id.add_to_favorites_button_folded)));
        assertFalse(row(0).findViewById(R.id.favorite_button).isSelected());
        assertFalse(read(TODAY + "/likingUIDs/" + UID).exists());
    }

    @Test
    public void sharesACardAsALinkThatOpensTheWordAgain() {
        row(1).findViewById(R.id.share_button).performClick();
        // Sharing starts a chooser, whose EXTRA_INTENT holds the send intent built by
        // createDynamicLink.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Old\n" + activity.getString(R.string.share_description) + "\n"));

        // The link is the last line of the shared text, and it must resolve through the manifest
        // to DeepLinkActivity.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(text.substring(text.lastIndexOf('\n') + 1)));
        assertEquals(DeepLinkActivity.class.getName(),
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        DeepLinkActivity deepLinkActivity = start(DeepLinkActivity.class, open);
        assertEquals("Old", text(deepLinkActivity.findViewById(R.id.word_of_the_day)));
    }
}
