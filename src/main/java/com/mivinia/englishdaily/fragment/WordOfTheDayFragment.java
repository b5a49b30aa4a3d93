/*
 * Shows one dated word entry read from the Firebase Realtime Database. The user can hear it
 * spoken, mark it as a favorite or open its Wiktionary page, and first-time users get a three-step
 * tap-target tour. onCreateView picks the date key from the host activity. initViews then hides
 * every field behind a progress bar, initBox opens the local ObjectBox box, and initFirebase
 * attaches a listener on wordOfTheDay/<date>. Each snapshot with data rebuilds the shared
 * wordOfTheDay field, fills the views, updates their visibility and tries to start the tour. The
 * click handlers read that same field; their views stay hidden until a snapshot with data has
 * arrived.
 */
package com.mivinia.englishdaily.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mivinia.englishdaily.MyApplication;
import com.mivinia.englishdaily.R;
import com.mivinia.englishdaily.activity.DeepLinkActivity;
import com.mivinia.englishdaily.activity.MainActivity;
import com.mivinia.englishdaily.activity.WebViewActivity;
import com.mivinia.englishdaily.entity.WordOfTheDay;
import com.mivinia.englishdaily.entity.WordOfTheDay_;
import com.mivinia.englishdaily.helper.AdUtils;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.gotev.speech.Speech;
import net.gotev.speech.TextToSpeechCallback;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class WordOfTheDayFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Kept so initTargetPrompt can find the sound and favorite buttons after inflation.
     */
    private View rootView;
    private TextView wordOfTheDayTextView,
            definition,
            examples,
            synonyms,
            pronunciation,
            partOfSpeech,
            moreDetail,
            favoriteButton;
    private View separator;
    private ImageButton soundButton;
    private ProgressBar soundButtonProgressBar;
    private ProgressBar mProgressBar;
    /**
     * Last entry parsed from Firebase, with like count, liked flag and date filled in from the
     * snapshot. It is null until a snapshot with data arrives, and it keeps its previous value if
     * a later snapshot is empty.
     */
    private WordOfTheDay wordOfTheDay;
    private BoxStore mBoxStore;
    private Box<WordOfTheDay> wordsBox;
    private DatabaseReference myReference;
    private DatabaseReference mDatabaseRoot;
    private ValueEventListener valueEventListener;
    /**
     * True only when hosted by MainActivity; it decides whether the date key is today's date or
     * the "wordDate" argument.
     */
    private boolean isWordOfTheDayFragment = false;
    /**
     * Date key in yyyy-MM-dd form that names the child under wordOfTheDay; it stays empty if the
     * fragment has no arguments and is not in MainActivity.
     */
    private String wordDate = "";
    /**
     * Set when step 1 of the tour is scheduled so that later snapshots do not start the tour
     * again; cleared once step 3 is pressed.
     */
    private boolean prompted = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // The flag is set from the exact runtime class, so any other host, including a subclass of
        // MainActivity, leaves it false and the date comes from the arguments.
        if (getActivity().getClass() == MainActivity.class) {
            isWordOfTheDayFragment = true;
        }
        if (getActivity().getClass() == DeepLinkActivity.class) {
            isWordOfTheDayFragment = false;
        }
        // Order matters: the views must exist before the listener can fill them, and the box must
        // be ready before a favorite click stores the word.
        initViews(rootView);
        initBox();
        initFirebase();
        return rootView;
    }

    /**
     * Schedules one step of the tour and returns true if it was scheduled. The prompt itself is
     * still skipped if the fragment is detached when the delay ends. Steps 1, 2 and 3 point at the
     * sound button, the favorite button and the activity's fab; any other step value gets the
     * third text and target.
     */
    public boolean initTargetPrompt(int delay, final int step) {
        String primaryText,
                secondaryText;
        boolean shown = false;
        // The tour runs only if it has not finished before, the config dialog pref is set and a
        // word has loaded. It also needs no step 1 to be pending or already on screen.
        if (!PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(getString(R.string.shared_pref_target_prompt), false) &&
                PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(getString(R.string.shared_pref_config_dialog), false) &&
                wordOfTheDay != null && !(prompted && step == 1)) {

            if (step == 1) {
                // Marked before the delay, so a second snapshot inside the 2000 ms window is
                // refused.
                prompted = true;
            }

            if (step == 3) {
                // The done flag is saved as soon as step 3 is scheduled, not when it is pressed,
                // so the tour does not come back even if the user leaves during its last step.
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean(getContext().getResources().getString(R.string.shared_pref_target_prompt), true).apply();
            }

            if (step == 1) {
                primaryText = getActivity().getString(R.string.target_propmt_first_primary_text);
            } else if (step == 2) {
                primaryText = getActivity().getString(R.string.target_propmt_second_primary_text);
            } else {
                primaryText = getActivity().getString(R.string.target_propmt_third_primary_text);
            }

            if (step == 1) {
                secondaryText = getActivity().getString(R.string.target_prompt_first_secondary_text);
            } else if (step == 2) {
                secondaryText = getActivity().getString(R.string.target_prompt_second_secondary_text);
            } else {
                secondaryText = getActivity().getString(R.string.target_prompt_third_secondary_text);
            }

            final View targetView;
            if (step == 1) {
                targetView = rootView.findViewById(R.id.sound_button);
            } else if (step == 2) {
                targetView = rootView.findViewById(R.id.favorite_button);
            } else {
                targetView = getActivity().findViewById(R.id.fab);
            }

            // A Handler created on the calling thread runs the prompt after delay ms. isAdded
            // guards against the fragment having been detached in the meantime, when getActivity
            // and getResources could not be used.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        prompted = true;
                        new MaterialTapTargetPrompt.Builder(getActivity())
                                .setTarget(targetView)
                                .setPrimaryText(primaryText)
                                .setSecondaryText(secondaryText)
                                .setBackgroundColour(getResources().getColor(R.color.colorPrimary))
                                .setClipToView(getActivity().findViewById(R.id.content_field))
                                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                                    @Override
                                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                                        // A tap on the target or off it advances the chain, one
                                        // second after the previous prompt, until step 3.
                                        if ((state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED
                                                || state == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED) && step < 3) {
                                            initTargetPrompt(1000, step + 1);
                                        }

                                        // After the last step the flag is cleared, but the saved
                                        // pref still blocks any new tour.
                                        if (step == 3 && (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED
                                                || state == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED)) {
                                            prompted = false;
                                        }
                                    }
                                })
                                .show();
                    }
                }
            }, delay);
            shown = true;
        }
        return shown;
    }

    /**
     * The BoxStore belongs to the application object; this fragment only takes the WordOfTheDay
     * box from it.
     */
    private void initBox() {
        mBoxStore = ((MyApplication) getContext().getApplicationContext()).getBoxStore();
        wordsBox = mBoxStore.boxFor(WordOfTheDay.class);
    }

    private void initFirebase() {
        if (isWordOfTheDayFragment) {
            // Today in the device's time zone, formatted yyyy-MM-dd, which must match the keys
            // stored under wordOfTheDay.
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            wordDate = sdf.format(c.getTime());
        }else {
            // Hosts other than MainActivity must pass the date as the "wordDate" argument.
            if (getArguments() != null) {
                wordDate = getArguments().getString("wordDate");
            }
        }
        Log.i("WordOfTheDayFragment", wordDate);
        Log.i("TimeLog", wordDate);
        mDatabaseRoot = FirebaseDatabase.getInstance().getReference();
        myReference = mDatabaseRoot.child("wordOfTheDay").child(wordDate);
        myReference.keepSynced(false);
        // The returned listener is stored so onDestroyView can detach this same instance.
        valueEventListener = myReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A date with no entry leaves wordOfTheDay as it was and only hides the progress
                // bar.
                if (dataSnapshot.exists()) {
                    wordOfTheDay = dataSnapshot.getValue(WordOfTheDay.class);
                    // likingUIDs holds one child per user who liked the entry. Its child count is
                    // the like count, and the presence of the current uid sets the liked flag. For
                    // example, three children with the current user's uid among them give count 3
                    // and liked true.
                    wordOfTheDay.setLikeCount(dataSnapshot.child("likingUIDs").getChildrenCount());
                    wordOfTheDay.setLiked(dataSnapshot.child("likingUIDs").child(((MyApplication) getActivity().getApplication()).getUid()).getValue() != null);
                    wordOfTheDay.setDate(dataSnapshot.getKey());
                    fillViews(wordOfTheDay);
                }

                // Called in both cases so the progress bar goes away once the query has answered.
                viewsVisibilityManager(wordOfTheDay, dataSnapshot.exists());
                // Every update, including one caused by a favorite click, tries step 1 again; the
                // pref and the prompted flag keep the tour from repeating.
                initTargetPrompt(2000, 1);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.i("WordOfTheDayFragment", "FireBase Database operation cancelled");
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Writes the text of each field; viewsVisibilityManager decides later which of them are shown.
     */
    private void fillViews(WordOfTheDay wordOfTheDay) {
        wordOfTheDayTextView.setText(wordOfTheDay.getWord());
        definition.setText(wordOfTheDay.getDefinition() + ".");
        // Only the first example from the list is displayed.
        examples.setText("Examples: " + wordOfTheDay.getExamplesList().get(0) + ".");
        StringBuilder synonymsString = new StringBuilder();
        synonymsString.append("Synonyms: ");
        // Synonyms are joined with commas and end with a period: ["big", "large"] gives "Synonyms:
        // big, large.", and an empty list leaves just "Synonyms: ".
        for (int i = 0; i < wordOfTheDay.getSynonymsList().size(); i++) {
            synonymsString.append(wordOfTheDay.getSynonymsList().get(i));
            if (i < (wordOfTheDay.getSynonymsList().size() - 1)) {
                synonymsString.append(", ");
            } else {
                synonymsString.append(".");
            }
        }
        synonyms.setText(synonymsString);
        pronunciation.setText("| " + wordOfTheDay.getPronunciation() + " |");
        partOfSpeech.setText(wordOfTheDay.getPartOfSpeech());
        // The button's label is the like count and its selected state stands for liked, which the
        // click handler reads to decide between adding and removing.
        favoriteButton.setText(wordOfTheDay.getLikeCount().toString());
        if (wordOfTheDay.isLiked()) {
            favoriteButton.setSelected(true);
        } else {
            favoriteButton.setSelected(false);
        }
    }

    /**
     * Every content view starts hidden and only the progress bar shows until
     * viewsVisibilityManager reveals the views for loaded data.
     */
    private void initViews(View rootView) {
        wordOfTheDayTextView = rootView.findViewById(R.id.word_of_the_day);
        wordOfTheDayTextView.setVisibility(View.GONE);
        definition = rootView.findViewById(R.id.definition);
        definition.setVisibility(View.GONE);
        examples = rootView.findViewById(R.id.examples);
        examples.setVisibility(View.GONE);
        synonyms = rootView.findViewById(R.id.synonymsList);
        synonyms.setVisibility(View.GONE);
        pronunciation = rootView.findViewById(R.id.pronunciation);
        pronunciation.setVisibility(View.GONE);
        partOfSpeech = rootView.findViewById(R.id.partOfSpeech);
        partOfSpeech.setVisibility(View.GONE);
        soundButton = rootView.findViewById(R.id.sound_button);
        soundButton.setVisibility(View.GONE);
        // Activated marks the button as ready; it is cleared while speech is pending and set again
        // on completion or error.
        soundButton.setActivated(true);
        mProgressBar = rootView.findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.VISIBLE);
        favoriteButton = rootView.findViewById(R.id.favorite_button);
        favoriteButton.setVisibility(View.GONE);
        moreDetail = rootView.findViewById(R.id.more_details);
        moreDetail.setVisibility(View.GONE);
        separator = rootView.findViewById(R.id.separator);
        separator.setVisibility(View.GONE);
        soundButtonProgressBar = rootView.findViewById(R.id.sound_button_progress_bar);
        soundButtonProgressBar.setVisibility(View.GONE);
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentId(wordOfTheDay.getDate())
                        .putContentName(wordOfTheDay.getWord())
                        .putContentType("Pronunciation sound"));
                // Clicks are blocked until speech completes or fails, and the small progress bar
                // shows until speech starts.
                soundButton.setClickable(false);
                soundButton.setActivated(false);
                soundButtonProgressBar.setVisibility(View.VISIBLE);
                // The "speech_locale" pref selects US English when it equals "English US", which
                // is also the default, and UK English for any other value.
                Speech.getInstance()
                        .setLocale((PreferenceManager.getDefaultSharedPreferences(getContext()).getString("speech_locale", "English US").equals("English US")) ? Locale.US : Locale.UK)
                        .setPreferOffline(true)
                        .setTextToSpeechRate(0)
                        .setTextToSpeechPitch(0)
                        .say(wordOfTheDay.getWord(), new TextToSpeechCallback() {
                            @Override
                            public void onStart() {
                                soundButtonProgressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onCompleted() {
                                soundButton.setClickable(true);
                                soundButton.setActivated(true);
                                // Each finished pronunciation adds 2 to the ad trigger counter
                                // kept by AdUtils.
                                AdUtils.incrementAdTriggerCounter(getContext(), 2);
                            }

                            @Override
                            public void onError() {
                                soundButton.setClickable(true);
                                soundButton.setActivated(true);
                                soundButtonProgressBar.setVisibility(View.GONE);
                            }
                        });
            }


        });
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected state decides the action. The Firebase write changes likingUIDs,
                // which makes the value listener fire again and refresh the count label and liked
                // state.
                if (favoriteButton.isSelected()) {
                    Answers.getInstance().logCustom(new CustomEvent("Favorites")
                            .putCustomAttribute("Action", "Remove from favorites")
                            .putCustomAttribute("Word", wordOfTheDay.getWord())
                            .putCustomAttribute("From", "Word of the day"));
                    myReference.child("likingUIDs").child(((MyApplication) getActivity().getApplication()).getUid()).removeValue();
                    favoriteButton.setSelected(false);
                    // Local copies are matched by date, so every stored entry with this date is
                    // removed.
                    wordsBox.remove(wordsBox.query().equal(WordOfTheDay_.date, wordOfTheDay.getDate()).build().findIds());
                } else {
                    Answers.getInstance().logCustom(new CustomEvent("Favorites")
                            .putCustomAttribute("Action", "Add to favorites")
                            .putCustomAttribute("Word", wordOfTheDay.getWord())
                            .putCustomAttribute("From", "Word of the day"));
                    // Any non-null value marks the like, since the listener only checks that the
                    // uid's value is not null.
                    myReference.child("likingUIDs/" + ((MyApplication) getActivity().getApplication()).getUid()).setValue("placeholder");
                    favoriteButton.setSelected(true);
                    // The whole entry, including its date, is stored locally as a favorite.
                    wordsBox.put(wordOfTheDay);
                }
            }
        });

        moreDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The word is lowercased for the Wiktionary page name. The activity receives the
                // result with REQUEST_CODE_WEB_VIEW_ACTIVITY.
                intent.putExtra("url", "https://en.wiktionary.org/wiki/" + wordOfTheDay.getWord().toLowerCase());
                intent.putExtra("isJavascriptOn", false);
                intent.putExtra("word", wordOfTheDay.getWord());
                if (getActivity() != null) {
                    getActivity().startActivityForResult(intent, MyApplication.REQUEST_CODE_WEB_VIEW_ACTIVITY);
                }
            }
        });
    }

    /**
     * With data, shows the favorite button, details link and separator, then checks each field on
     * its own. The sound button follows the word's visibility, so there is no speak button without
     * a word. Without data only the progress bar is removed and every other view stays hidden.
     */
    private void viewsVisibilityManager(WordOfTheDay wordOfTheDay, boolean exists) {
        if (exists) {
            mProgressBar.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.VISIBLE);
            moreDetail.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);

            // Fields holding the "none500" marker are hidden
            if (wordOfTheDay.getWord().contains("none500")) {
                wordOfTheDayTextView.setVisibility(View.GONE);
            } else {
                wordOfTheDayTextView.setVisibility(View.VISIBLE);
            }
            if (wordOfTheDay.getDefinition().contains("none500")) {
                definition.setVisibility(View.GONE);
            } else {
                definition.setVisibility(View.VISIBLE);
            }
            // The examples and synonyms checks read the raw string fields, while fillViews reads
            // the parsed lists.
            if (wordOfTheDay.getExamples().contains("none500")) {
                examples.setVisibility(View.GONE);
            } else {
                examples.setVisibility(View.VISIBLE);
            }
            if (wordOfTheDay.getSynonyms().contains("none500")) {
                synonyms.setVisibility(View.GONE);
            } else {
                synonyms.setVisibility(View.VISIBLE);
            }
            if (wordOfTheDay.getPronunciation().contains("none500")) {
                pronunciation.setVisibility(View.GONE);
            } else {
                pronunciation.setVisibility(View.VISIBLE);
            }
            if (wordOfTheDay.getPartOfSpeech().contains("none500")) {
                partOfSpeech.setVisibility(View.GONE);
            } else {
                partOfSpeech.setVisibility(View.VISIBLE);
            }
            if (wordOfTheDayTextView.getVisibility() == View.GONE) {
                soundButton.setVisibility(View.GONE);
            } else {
                soundButton.setVisibility(View.VISIBLE);
            }
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null until a snapshot with data has arrived.
     */
    public WordOfTheDay getWordOfTheDay() {
        return wordOfTheDay;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the listener stops snapshots from updating views and starting prompts after
        // the view is destroyed; onCreateView adds a new one when the view is made again.
        myReference.removeEventListener(valueEventListener);
    }
}
