/*
 * Exercises the word-of-the-day screen inside MainActivity against words written to the in-process
 * database. It covers how each field is formatted, how the value none500 hides a field, that no
 * listener is left behind once the view is rebuilt and the tab changes, liking and unliking in
 * both stores, speech in the chosen locale, and the details link that opens Wiktionary in
 * WebViewActivity.
 */
package com.mivinia.englishdaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.webkit.WebView;

import com.mivinia.englishdaily.activity.MainActivity;
import com.mivinia.englishdaily.activity.WebViewActivity;
import com.mivinia.englishdaily.entity.WordOfTheDay_;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

public class WordOfTheDayTest extends AppTestCase {
    @Test
    public void showsTodaysWord() {
        // Liked only from another device: the count reads 1, but the button is not selected for
        // this user.
        putWord(TODAY, "Brave", "other-device");
        MainActivity activity = start(MainActivity.class);

        assertEquals("Brave", text(activity.findViewById(R.id.word_of_the_day)));
        assertEquals("meaning of Brave.", text(activity.findViewById(R.id.definition)));
        // Examples and synonyms get a label, and the synonym list is shown as "bold, brave" with a
        // space after the comma.
        assertEquals("Examples: first Brave.", text(activity.findViewById(R.id.examples)));
        assertEquals("Synonyms: bold, brave.", text(activity.findViewById(R.id.synonymsList)));
        assertEquals("| Brave-ish |", text(activity.findViewById(R.id.pronunciation)));
        assertEquals("noun", text(activity.findViewById(R.id.partOfSpeech)));
        assertEquals("1", text(activity.findViewById(R.id.favorite_button)));
        assertFalse(activity.findViewById(R.id.favorite_button).isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void hidesFieldsHoldingNone500AndTheProgressBarOfADayWithoutWord() {
        // With nothing stored for TODAY, the progress bar still goes away and the word view stays
        // hidden.
        MainActivity activity = start(MainActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.word_of_the_day).getVisibility());

        putWord(TODAY, "Brave");
        // none500 in the definition hides only that field; examples and the sound button stay
        // visible.
        database().child(TODAY + "/definition").setValue("none500");
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.definition).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.examples).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sound_button).getVisibility());

        // none500 as the word hides both the word and its sound button.
        database().child(TODAY + "/word").setValue("none500");
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.word_of_the_day).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sound_button).getVisibility());
    }

    @Test
    public void aViewMadeAnewLeavesNoListenerBehindOnceTheFragmentGoes() {
        putWord(TODAY, "Brave");
        MainActivity activity = start(MainActivity.class);
        // Builds the fragment's view again while the same activity keeps running.
        recreateView(activity);
        assertEquals("Brave", text(activity.findViewById(R.id.word_of_the_day)));
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_explore);
        idle();

        // A listener left behind would now run without its activity and throw.
        database().child(TODAY + "/word").setValue("Bold");
        // There is no assertion: the test passes only if delivering this change raises no
        // exception.
        idle();
    }

    @Test
    public void likeAndUnlikeWriteTheServerAndTheLocalStore() {
        putWord(TODAY, "Brave");
        MainActivity activity = start(MainActivity.class);
        View like = activity.findViewById(R.id.favorite_button);

        like.performClick();
        idle();
        // A like writes UID under likingUIDs on the server and also stores the word locally under
        // its date.
        assertTrue(read(TODAY + "/likingUIDs/" + UID).exists());
        assertEquals(1, box().query().equal(WordOfTheDay_.date, TODAY).build().find().size());
        assertEquals("1", text(like));
        assertTrue(like.isSelected());

        // Unliking undoes both writes and brings the count back to 0.
        like.performClick();
        idle();
        assertFalse(read(TODAY + "/likingUIDs/" + UID).exists());
        assertTrue(box().query().equal(WordOfTheDay_.date, TODAY).build().find().isEmpty());
        assertEquals("0", text(like));
        assertFalse(like.isSelected());
    }

    @Test
    public void pronouncesTheWordInTheChosenVoice() {
        preferences.edit().putString("speech_locale", "English UK").commit();
        // The stored name "English UK" is expected to map to Locale.UK, which the text-to-speech
        // shadow must first report as available.
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        putWord(TODAY, "Brave");
        MainActivity activity = start(MainActivity.class);
        View sound = activity.findViewById(R.id.sound_button);

        sound.performClick();
        // While the word is being spoken the button is neither clickable nor activated; idle()
        // lets the speech finish, and both states come back.
        assertFalse(sound.isClickable());
        assertFalse(sound.isActivated());
        ShadowTextToSpeech textToSpeech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("Brave", textToSpeech.getLastSpokenText());
        assertEquals(Locale.UK, textToSpeech.getCurrentLanguage());

        idle();
        assertTrue(sound.isClickable());
        assertTrue(sound.isActivated());
        assertEquals(2, preferences.getInt("ad_trigger_counter", 0));
    }

    @Test
    public void moreDetailsOpensTheWiktionaryPage() {
        putWord(TODAY, "Brave");
        MainActivity activity = start(MainActivity.class);

        activity.findViewById(R.id.more_details).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // The link is started for a result with request code 400. Robolectric does not launch it,
        // so the test starts WebViewActivity itself with that intent.
        assertEquals(400, next.requestCode);
        WebViewActivity webViewActivity = start(WebViewActivity.class, next.intent);
        WebView webView = webViewActivity.findViewById(R.id.web_view);
        // The loaded URL uses the word in lower case, and JavaScript stays off in this WebView.
        assertEquals("https://en.wiktionary.org/wiki/brave", shadowOf(webView).getLastLoadedUrl());
        assertFalse(webView.getSettings().getJavaScriptEnabled());
        // The activity title keeps the word as shown, with its capital letter.
        assertEquals("Brave", webViewActivity.getTitle());
    }
}
