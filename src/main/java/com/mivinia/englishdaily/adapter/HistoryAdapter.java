/*
 * Shows saved words of the day as folding cards in a RecyclerView and handles every tap on them.
 * Each row is bound from the shared item list. Clicks update three stores together: the item in
 * memory, the local ObjectBox store and the Firebase node "/wordOfTheDay/<date>/likingUIDs", keyed
 * by the device's ANDROID_ID. The delete button also removes the row from the list, tells the
 * owning fragment to refresh its views and notifies the adapter. Some clicks log an Answers event,
 * and some also increment the ad trigger counter.
 */
package com.mivinia.englishdaily.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.ramotion.foldingcell.FoldingCell;
import com.mivinia.englishdaily.MyApplication;
import com.mivinia.englishdaily.R;
import com.mivinia.englishdaily.activity.MainActivity;
import com.mivinia.englishdaily.activity.WebViewActivity;
import com.mivinia.englishdaily.entity.WordOfTheDay;
import com.mivinia.englishdaily.entity.WordOfTheDay_;
import com.mivinia.englishdaily.fragment.FavoritesFragment;
import com.mivinia.englishdaily.helper.AdUtils;
import com.mivinia.englishdaily.helper.GeneralUtils;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.gotev.speech.Speech;
import net.gotev.speech.TextToSpeechCallback;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this initial list with the caller's list without copying it, so
     * removals made on click also change the caller's list.
     */
    protected List<WordOfTheDay> mRecyclerItems = new ArrayList<>();
    protected Context mContext;
    private Box<WordOfTheDay> mWordBox;
    private BoxStore mBoxStore;
    protected Fragment mFragment;
    protected RecyclerView mRecyclerView;

    public HistoryAdapter(Context context, List<WordOfTheDay> items, Fragment fragment) {
        mContext = context;
        mRecyclerItems = items;
        mFragment = fragment;
        // The application context must be MyApplication, because the ObjectBox store comes from
        // it; the box for WordOfTheDay is then used for every local like and unlike.
        mBoxStore = ((MyApplication) context.getApplicationContext()).getBoxStore();
        mWordBox = mBoxStore.boxFor(WordOfTheDay.class);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so a card click can scroll to its row; a click before the adapter is attached would
        // find this field still null.
        mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //inflate custom layout
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_history, parent, false);
        // Every row uses the same layout and holder, so viewType is ignored.
        return new ContentViewHolder(convertView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ContentViewHolder contentViewHolder = (ContentViewHolder) holder;

        contentViewHolder.wordFolded.setText(mRecyclerItems.get(position).getWord());
        contentViewHolder.dateFolded.setText(mRecyclerItems.get(position).getDate());

        //unfolded view
        contentViewHolder.wordUnfolded.setText(mRecyclerItems.get(position).getWord());
        // Each bind sets every view it touches, including the selected state below, so a recycled
        // holder never shows the previous row's word or like state.
        contentViewHolder.wordUnfolded.setBackgroundColor(mContext.getResources().getColor(R.color.colorSecondTab));
        contentViewHolder.definitionUnfolded.setText(mRecyclerItems.get(position).getDefinition() + ".");
        contentViewHolder.partOfSpeechUnfolded.setText(mRecyclerItems.get(position).getPartOfSpeech());
        contentViewHolder.pronunciationUnfolded.setText("| " + mRecyclerItems.get(position).getPronunciation() + " |");
        // Only the first example is shown, so the examples list must hold at least one entry.
        contentViewHolder.examplesUnfolded.setText("Examples: " + (mRecyclerItems.get(position).getExamplesList().get(0)) + ".");

        // Joins the synonyms with commas and ends them with a period. For example, ["big",
        // "large"] gives "Synonyms: big, large." and an empty list leaves just "Synonyms: ".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Synonyms: ");
        for (int i = 0; i < mRecyclerItems.get(position).getSynonymsList().size(); i++) {
            stringBuilder.append(mRecyclerItems.get(position).getSynonymsList().get(i));
            if (i < mRecyclerItems.get(position).getSynonymsList().size() - 1) {
                stringBuilder.append(", ");
            } else
                stringBuilder.append(".");
        }
        contentViewHolder.synonymsUnfolded.setText(stringBuilder);

        contentViewHolder.soundButtonUnfolded.setActivated(true);

        //number of likes
        contentViewHolder.favoriteButtonUnfolded.setText(mRecyclerItems.get(position).getLikeCount().toString());
        contentViewHolder.addToFavoritesFolded.setVisibility(View.VISIBLE);
        contentViewHolder.addToFavoritesFolded.setText(mRecyclerItems.get(position).getLikeCount().toString());

        //is liked or not
        if (mRecyclerItems.get(position).isLiked()) {
            contentViewHolder.favoriteButtonUnfolded.setSelected(true);
            contentViewHolder.addToFavoritesFolded.setSelected(true);
        } else {
            contentViewHolder.favoriteButtonUnfolded.setSelected(false);
            contentViewHolder.addToFavoritesFolded.setSelected(false);
        }

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        // Folds any open cell when its row leaves the window, so a reused holder starts folded.
        if (contentViewHolder.foldingCell.isUnfolded()) {
            contentViewHolder.foldingCell.fold(true);
        }
    }

    protected class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected WordOfTheDay wordOfTheDay;
        /**
         * Read once per holder when it is created; this ID is the key under likingUIDs for this
         * device's like.
         */
        protected String uid = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        protected CardView historyCardView;
        protected FoldingCell foldingCell;

        //folded view
        protected TextView wordFolded;
        protected TextView dateFolded;
        protected TextView addToFavoritesFolded;
        protected ImageButton deleteFavorite;

        // unfolded view
        protected TextView wordUnfolded;
        protected TextView definitionUnfolded;
        protected TextView examplesUnfolded;
        protected TextView synonymsUnfolded;
        protected TextView pronunciationUnfolded;
        protected TextView partOfSpeechUnfolded;
        protected ImageButton soundButtonUnfolded;
        protected TextView favoriteButtonUnfolded;
        protected ImageButton shareWordButton;
        protected ImageButton moreDetails;

        public ContentViewHolder(View itemView) {
            super(itemView);

            historyCardView = itemView.findViewById(R.id.history_cardView);
            foldingCell = itemView.findViewById(R.id.folding_cell);
            // These fixed values are passed to the library's initialize before any toggle or fold.
            foldingCell.initialize(30, 1500, Color.WHITE, 0x04);

            //folded view
            wordFolded = itemView.findViewById(R.id.word_of_the_day_folded);
            dateFolded = itemView.findViewById(R.id.date_of_word_folded);
            addToFavoritesFolded = itemView.findViewById(R.id.add_to_favorites_button_folded);
            deleteFavorite = itemView.findViewById(R.id.remove_from_favorites);

            // unfolded view
            wordUnfolded = itemView.findViewById(R.id.word_of_the_day);
            definitionUnfolded = itemView.findViewById(R.id.definition);
            examplesUnfolded = itemView.findViewById(R.id.examples);
            synonymsUnfolded = itemView.findViewById(R.id.synonymsList);
            pronunciationUnfolded = itemView.findViewById(R.id.pronunciation);
            partOfSpeechUnfolded = itemView.findViewById(R.id.partOfSpeech);
            soundButtonUnfolded = itemView.findViewById(R.id.sound_button_unfolded);
            favoriteButtonUnfolded = itemView.findViewById(R.id.favorite_button);
            shareWordButton = itemView.findViewById(R.id.share_button);
            moreDetails = itemView.findViewById(R.id.more_details);

            // One listener handles all seven clickable views and switches on the view ID in
            // onClick.
            historyCardView.setOnClickListener(this);
            favoriteButtonUnfolded.setOnClickListener(this);
            addToFavoritesFolded.setOnClickListener(this);
            soundButtonUnfolded.setOnClickListener(this);
            deleteFavorite.setOnClickListener(this);
            shareWordButton.setOnClickListener(this);
            moreDetails.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // A click can arrive while the row has no adapter position (-1), for example during a
            // removal animation. Then wordOfTheDay keeps the value from an earlier click; a holder
            // never clicked before has none, and the click is ignored.
            if (getAdapterPosition() >= 0) {
                // The item is read at click time rather than at bind time, so it matches the row's
                // current position in the list.
                wordOfTheDay = mRecyclerItems.get(getAdapterPosition());
            } else if (wordOfTheDay == null) {
                return;
            }
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            // Builds the Firebase path from the word's date, for example "/wordOfTheDay/<date>".
            // Every case below reuses it, even where it is not needed.
            final DatabaseReference myReference = database.getReference().getRoot().child("/wordOfTheDay/" + wordOfTheDay.getDate());

            switch (v.getId()) {
                case R.id.history_cardView:
                    if (!foldingCell.isUnfolded()) {
                        // Scrolling and the ad counter apply only when the cell is about to
                        // unfold, so folding it again counts nothing.
                        mRecyclerView.smoothScrollToPosition(getAdapterPosition());

                        AdUtils.incrementAdTriggerCounter(mContext, 1);
                    }

                    foldingCell.toggle(false);

                    if (wordOfTheDay.isLiked()) {
                        favoriteButtonUnfolded.setSelected(true);
                    }

                    break;
                case R.id.favorite_button:
                case R.id.add_to_favorites_button_folded:
                    // The choice follows the button's selected state, not isLiked(), so both like
                    // buttons must keep the same selection for this to hold.
                    if (favoriteButtonUnfolded.isSelected()) {

                        Answers.getInstance().logCustom(new CustomEvent("Favorites")
                                .putCustomAttribute("Action", "Remove from favorites")
                                .putCustomAttribute("Word", wordOfTheDay.getWord())
                                .putCustomAttribute("From", "Word of the day unfolded"));

                        // Unliking deletes this device's entry under likingUIDs, then updates both
                        // buttons and the in-memory item.
                        myReference.child("likingUIDs").child(uid).removeValue();
                        favoriteButtonUnfolded.setSelected(false);
                        addToFavoritesFolded.setSelected(false);
                        // Lowers the count by one and stops at zero: 3 becomes "2", and 0 stays
                        // "0". The same string is parsed back into the item and shown on both
                        // buttons.
                        String likesCount = (wordOfTheDay.getLikeCount() != 0 ? wordOfTheDay.getLikeCount() - 1 : 0) + "";
                        wordOfTheDay.setLiked(false);
                        wordOfTheDay.setLikeCount(Long.parseLong(likesCount));
                        favoriteButtonUnfolded.setText(likesCount);
                        addToFavoritesFolded.setText(likesCount);
                        // Removes every locally stored entity whose date matches. It deletes by
                        // query instead of by entity because the clicked item may not be the
                        // stored instance.
                        mWordBox.query().equal(WordOfTheDay_.date, wordOfTheDay.getDate()).build().remove();
                    } else {

                        Answers.getInstance().logCustom(new CustomEvent("Favorites")
                                .putCustomAttribute("Action", "Add to favorites")
                                .putCustomAttribute("Word", wordOfTheDay.getWord())
                                .putCustomAttribute("From", "Word of the day"));

                        // A like is recorded by writing a fixed value at likingUIDs/<uid>; only
                        // the key's presence is used here.
                        myReference.child("likingUIDs/" + uid).setValue("placeholder");
                        favoriteButtonUnfolded.setSelected(true);
                        addToFavoritesFolded.setSelected(true);
                        // Raises the count by one, for example 5 becomes "6". The item is then
                        // stored locally with liked set to true.
                        String likeCount = (wordOfTheDay.getLikeCount() + 1) + "";
                        wordOfTheDay.setLiked(true);
                        wordOfTheDay.setLikeCount(Long.parseLong(likeCount));
                        favoriteButtonUnfolded.setText(likeCount);
                        addToFavoritesFolded.setText(likeCount);
                        mWordBox.put(wordOfTheDay);
                    }
                    break;

                case R.id.sound_button_unfolded:

                    Answers.getInstance().logContentView(new ContentViewEvent()
                            .putContentId(wordOfTheDay.getDate())
                            .putContentName(wordOfTheDay.getWord())
                            .putContentType("Pronunciation sound"));

                    // The "speech_locale" preference picks the voice. A missing value or "English
                    // US" gives Locale.US, and any other value gives Locale.UK.
                    Speech.getInstance()
                            .setLocale(PreferenceManager.getDefaultSharedPreferences(mContext).getString("speech_locale", "English US").equals("English US") ? Locale.US : Locale.UK)
                            .setPreferOffline(true)
                            .setTextToSpeechRate(0.0f)
                            .setTextToSpeechPitch(0.0f)
                            .say(wordOfTheDay.getWord(), new TextToSpeechCallback() {
                                @Override
                                public void onStart() {
                                    // Disables the button while speaking, so repeated taps do not
                                    // queue more speech.
                                    soundButtonUnfolded.setClickable(false);
                                    soundButtonUnfolded.setActivated(false);
                                }

                                @Override
                                public void onCompleted() {
                                    soundButtonUnfolded.setClickable(true);
                                    soundButtonUnfolded.setActivated(true);
                                    // Only speech that completes increments the ad counter; an
                                    // error just re-enables the button.
                                    AdUtils.incrementAdTriggerCounter(mContext, 1);
                                }

                                @Override
                                public void onError() {
                                    soundButtonUnfolded.setClickable(true);
                                    soundButtonUnfolded.setActivated(true);
                                }
                            });
                    break;

                case R.id.remove_from_favorites:

                    Answers.getInstance().logCustom(new CustomEvent("Favorites")
                            .putCustomAttribute("Action", "Remove from favorites")
                            .putCustomAttribute("Word", wordOfTheDay.getWord())
                            .putCustomAttribute("From", "Explore"));

                    // The check is repeated because this click may have used an earlier item while
                    // the row had no position, and removing by position needs a real index.
                    if (getAdapterPosition() >= 0) {
                        // The entity is removed from ObjectBox first, then from the list at the
                        // same position.
                        mWordBox.remove(wordOfTheDay); //remove entry from dB

                        mRecyclerItems.remove(getAdapterPosition());

                        myReference.child("likingUIDs").child(uid).removeValue();
                        ((FavoritesFragment) mFragment).viewsVisibilityManager();
                        // getAdapterPosition still returns the old index here because the adapter
                        // has not yet been told of the removal, so the right row is animated out.
                        notifyItemRemoved(getAdapterPosition());
                    }
                    break;

                case R.id.share_button:

                    Answers.getInstance().logShare(new ShareEvent()
                            .putContentId(wordOfTheDay.getDate())
                            .putContentName(wordOfTheDay.getWord())
                            .putCustomAttribute("From", "Explore"));

                    // The word, the shared description string and the date are passed on to build
                    // the share link.
                    GeneralUtils.createDynamicLink(mContext, wordOfTheDay.getWord(), mContext.getString(R.string.share_description), wordOfTheDay.getDate());
                    break;

                case R.id.more_details:
                    // The URL uses the lowercased word. For example, "Serendipity" opens
                    // ".../wiki/serendipity" with JavaScript turned off.
                    Intent intent = new Intent(mContext, WebViewActivity.class)
                            .putExtra("url", "https://en.wiktionary.org/wiki/" + wordOfTheDay.getWord().toLowerCase())
                            .putExtra("isJavascriptOn", false)
                            .putExtra("word", wordOfTheDay.getWord());

                    ((MainActivity) mContext).startActivityForResult(intent, MyApplication.REQUEST_CODE_WEB_VIEW_ACTIVITY);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the same list that clicks remove from, so the count falls as soon as a row is
        // deleted.
        return mRecyclerItems.size();
    }

    /**
     * Returns the live list, not a copy, so callers see and share every change made here.
     */
    public List<WordOfTheDay> getmRecyclerItems() {
        return mRecyclerItems;
    }

}
