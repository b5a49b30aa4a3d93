/*
 * Checks the favorites tab against two words that the test user likes both on the server and in
 * the local box, stored with likeCount 0 for the older word and 1 for today's. Setup fills both
 * stores before MainActivity starts, then switches the bottom navigation to favorites, so each
 * test begins with the list already bound. The tests cover list order, removing rows down to the
 * placeholder, rebuilding the view, and unliking at a zero count.
 */
package com.mivinia.englishdaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivinia.englishdaily.activity.MainActivity;
import com.mivinia.englishdaily.entity.WordOfTheDay;

import org.junit.Before;
import org.junit.Test;

public class FavoritesTest extends AppTestCase {
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void openFavorites() {
        // Both words name UID as a liker on the server, so removing a favorite has a server entry
        // of this user to delete.
        putWord("2020-01-01", "Old", UID);
        putWord(TODAY, "Brave", UID);
        store("2020-01-01", "Old", 0L);
        store(TODAY, "Brave", 1L);
        activity = start(MainActivity.class);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_favorites);
        idle();
        list = activity.findViewById(R.id.favorites_recycler_view);
    }

    /**
     * Builds a liked local entry whose synonyms are stored comma-joined; the list is expected to
     * show them as "Synonyms: bold, brave." with a space after each comma.
     */
    private void store(String date, String word, long likeCount) {
        WordOfTheDay wordOfTheDay = new WordOfTheDay();
        wordOfTheDay.setDate(date);
        wordOfTheDay.setWord(word);
        wordOfTheDay.setSynonyms("bold,brave");
        wordOfTheDay.setLikeCount(likeCount);
        wordOfTheDay.setLiked(true);
        box().put(wordOfTheDay);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a position that has no bound holder,
        // so this works only for rows that are laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsStoredWordsNewestFirstAndDeletesThemDownToThePlaceholder() {
        View placeholder = activity.findViewById(R.id.no_favorites_placeholder);
        assertEquals(View.GONE, placeholder.getVisibility());
        // Row 0 is today's word although the older one was stored first, which is the newest-first
        // order.
        assertEquals("Brave", text(row(0).findViewById(R.id.word_of_the_day_folded)));
        assertEquals("Synonyms: bold, brave.", text(row(0).findViewById(R.id.synonymsList)));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.remove_from_favorites).getVisibility());

        row(0).findViewById(R.id.remove_from_favorites).performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, box().query().build().find().size());
        // Removing a favorite also deletes this user's entry under likingUIDs on the server, not
        // only the local row.
        assertFalse(read(TODAY + "/likingUIDs/" + UID).exists());
        assertEquals(View.GONE, placeholder.getVisibility());

        row(0).findViewById(R.id.remove_from_favorites).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(box().query().build().find().isEmpty());
        // The placeholder appears only once the last favorite is gone.
        assertEquals(View.VISIBLE, placeholder.getVisibility());
    }

    @Test
    public void aViewMadeAnewListsEachWordOnce() {
        recreateView(activity);
        // Two, not four: rebuilding the view must not append the stored words again to a list that
        // already holds them.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.favorites_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void unlikeKeepsALikeCountOfZeroAtZero() {
        View like = row(1).findViewById(R.id.favorite_button);
        like.performClick();
        // The older word was stored with likeCount 0, so unliking it shows 0 rather than dropping
        // to -1.
        assertEquals("0", text(like));
        assertFalse(like.isSelected());
        assertFalse(read("2020-01-01/likingUIDs/" + UID).exists());
    }
}
