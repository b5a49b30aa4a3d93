/*
 * Shows the words kept in the local ObjectBox store as a vertical list, with a placeholder when
 * the list is empty. onCreateView inflates the layout, and initViews attaches a FavoritesAdapter
 * over mRecyclerItems. Then retrieveFavoriteWords refills that list and viewsVisibilityManager
 * shows or hides the placeholder.
 */
package com.mivinia.englishdaily.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivinia.englishdaily.MyApplication;
import com.mivinia.englishdaily.R;
import com.mivinia.englishdaily.adapter.FavoritesAdapter;
import com.mivinia.englishdaily.entity.WordOfTheDay;
import com.mivinia.englishdaily.entity.WordOfTheDay_;
import com.mivinia.englishdaily.helper.SnappingLinearLayoutManager;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends Fragment {

    protected RecyclerView mRecyclerView;
    /**
     * The list is created once with the fragment and passed to the adapter. It is cleared and
     * refilled rather than replaced, so the field keeps pointing at the object the adapter was
     * given.
     */
    private List<WordOfTheDay> mRecyclerItems = new ArrayList<>();
    private TextView noFavoritesPlaceholder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
        initViews(rootView);
        // This call must come after initViews, because it uses the adapter and the placeholder
        // view that initViews sets up.
        retrieveFavoriteWords();
        return rootView;
    }

    /**
     * Fills the list anew with every stored word, ordered by descending ID so the most recently
     * stored comes first. Assumes the application context is a MyApplication.
     */
    private void retrieveFavoriteWords() {
        BoxStore mBoxStore = ((MyApplication) getContext().getApplicationContext()).getBoxStore();
        Box<WordOfTheDay> mWordBox = mBoxStore.boxFor(WordOfTheDay.class);
        mRecyclerItems.clear();
        mRecyclerItems.addAll(mWordBox.query().orderDesc(WordOfTheDay_.ID).build().find());
        mRecyclerView.getAdapter().notifyDataSetChanged();
        viewsVisibilityManager();
    }

    public void viewsVisibilityManager() {
        // This reads the adapter's count, so it only reflects the list once the adapter has been
        // told of the change. retrieveFavoriteWords does exactly that just before calling it.
        if (mRecyclerView.getAdapter().getItemCount() == 0) {
            noFavoritesPlaceholder.setVisibility(View.VISIBLE);
        } else {
            noFavoritesPlaceholder.setVisibility(View.GONE);
        }
    }

    private void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.favorites_recycler_view);
        SnappingLinearLayoutManager layoutManager = new SnappingLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(new FavoritesAdapter(getActivity(), mRecyclerItems, this));
        noFavoritesPlaceholder = view.findViewById(R.id.no_favorites_placeholder);
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }
}
