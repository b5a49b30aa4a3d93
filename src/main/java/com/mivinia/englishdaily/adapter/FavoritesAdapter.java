/*
 * Binds favourite words into the same folding-cell rows HistoryAdapter uses, reusing its item
 * list, context and view-holder fields. Rows are inflated from the history layout. Binding fills
 * both the folded and unfolded faces of each row, hides the add-to-favourites control and shows
 * the delete control instead. Each item's like state sets the selected state of the two favourite
 * buttons.
 */
package com.mivinia.englishdaily.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivinia.englishdaily.R;
import com.mivinia.englishdaily.entity.WordOfTheDay;

import java.util.List;

public class FavoritesAdapter extends HistoryAdapter {
    public FavoritesAdapter(Context mContext, List<WordOfTheDay> mRecyclerItems, Fragment fragment) {
        super(mContext, mRecyclerItems, fragment);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false takes its layout parameters without attaching the view;
        // RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_history, parent, false);
        return new FavoritesAdapter.ContentViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder creates only this holder type.
        FavoritesAdapter.ContentViewHolder contentViewHolder = (FavoritesAdapter.ContentViewHolder) holder;

        // Holders are recycled, so a row left unfolded for an earlier item is folded before it
        // shows a new one.
        if (contentViewHolder.foldingCell.isUnfolded()) {
            contentViewHolder.foldingCell.fold(true);
        }

        contentViewHolder.wordFolded.setText(mRecyclerItems.get(position).getWord());
        contentViewHolder.dateFolded.setText(mRecyclerItems.get(position).getDate());
        contentViewHolder.wordUnfolded.setText(mRecyclerItems.get(position).getWord());
        contentViewHolder.wordUnfolded.setBackgroundColor(mContext.getResources().getColor(R.color.colorThirdTab));
        contentViewHolder.definitionUnfolded.setText(mRecyclerItems.get(position).getDefinition() + ".");
        contentViewHolder.partOfSpeechUnfolded.setText(mRecyclerItems.get(position).getPartOfSpeech());
        contentViewHolder.pronunciationUnfolded.setText("| " + mRecyclerItems.get(position).getPronunciation() + " |");
        contentViewHolder.examplesUnfolded.setText("Examples: " + mRecyclerItems.get(position).getExamples() + ".");
        // Comma-separated synonyms get a space after each comma, for example "big,large" becomes
        // "Synonyms: big, large.".
        contentViewHolder.synonymsUnfolded.setText("Synonyms: " + mRecyclerItems.get(position).getSynonyms().replace(",", ", ") + ".");
        contentViewHolder.soundButtonUnfolded.setActivated(true);
        contentViewHolder.favoriteButtonUnfolded.setText(mRecyclerItems.get(position).getLikeCount().toString());
        contentViewHolder.addToFavoritesFolded.setVisibility(View.GONE);
        contentViewHolder.deleteFavorite.setVisibility(View.VISIBLE);

        // Both branches set the selected state explicitly, so a reused holder does not keep the
        // previous item's state.
        if (mRecyclerItems.get(position).isLiked()) {
            contentViewHolder.favoriteButtonUnfolded.setSelected(true);
            contentViewHolder.addToFavoritesFolded.setSelected(true);
        } else {
            contentViewHolder.favoriteButtonUnfolded.setSelected(false);
            contentViewHolder.addToFavoritesFolded.setSelected(false);
        }
    }

    /**
     * Adds nothing to the parent holder; it exists so the cast in onBindViewHolder matches what
     * onCreateViewHolder creates.
     */
    private class ContentViewHolder extends HistoryAdapter.ContentViewHolder {
        public ContentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
