/*
 * Lists past words of the day, newest first, read once from the Firebase Realtime Database.
 * onCreateView takes the device's ANDROID_ID as uid and sets up the RecyclerView over
 * mRecyclerItems. initFirebase then queries the wordOfTheDay node up to today's key and fills the
 * list, recording for each word its like count and whether this device's uid is among the likers.
 */
package com.mivinia.englishdaily.fragment;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.mivinia.englishdaily.R;
import com.mivinia.englishdaily.adapter.HistoryAdapter;
import com.mivinia.englishdaily.entity.WordOfTheDay;
import com.mivinia.englishdaily.helper.SnappingLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HistoryFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private List<WordOfTheDay> mRecyclerItems = new ArrayList<>();
    private ValueEventListener mEventListener;
    /**
     * This is the device's ANDROID_ID. It is looked up under each word's likingUIDs to tell
     * whether this device liked that word.
     */
    private String uid;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
        uid = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        initViews(rootView);
        initFirebase(rootView);
        return rootView;
    }

    private void initFirebase(View rootView) {
        Calendar c = Calendar.getInstance();
        // Keys under wordOfTheDay are compared with this yyyy-MM-dd string. In this fixed-width
        // year-month-day form, text order equals date order, so endAt(currentDate) keeps today and
        // earlier days and leaves out any later key.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDate = sdf.format(c.getTime());
        DatabaseReference mDatabaseReference = FirebaseDatabase.getInstance().getReference().getRoot().child("wordOfTheDay");
        mDatabaseReference.keepSynced(true);
        Query mQuery = mDatabaseReference.endAt(currentDate).orderByKey();
        // A single-value listener reads the result only once, so later changes in the database do
        // not refresh the list.
        mQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The list outlives a view made anew, so it is emptied before it is filled again.
                mRecyclerItems.clear();
                for (DataSnapshot word : dataSnapshot.getChildren()) {
                    WordOfTheDay wordOfTheDay = word.getValue(WordOfTheDay.class);
                    // The like count is the number of children under likingUIDs. liked is true
                    // only when a child keyed by this uid exists.
                    wordOfTheDay.setLikeCount(word.child("likingUIDs").getChildrenCount());
                    wordOfTheDay.setLiked(word.child("likingUIDs").child(uid).getValue() != null);
                    // The date is taken from the node's key, which overrides any date value read
                    // from its fields.
                    wordOfTheDay.setDate(word.getKey());
                    // Children arrive in ascending key order, so inserting each one at index 0
                    // reverses them. For example, keys A, B, C give the list C, B, A, newest
                    // first.
                    mRecyclerItems.add(0, wordOfTheDay);
                }
                // The layout animation is scheduled before the adapter is notified, so the
                // refreshed rows play it.
                mRecyclerView.scheduleLayoutAnimation();
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    private void initViews(View rootView) {
        SnappingLinearLayoutManager layoutManager = new SnappingLinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        HistoryAdapter mAdapter = new HistoryAdapter(getContext(), mRecyclerItems, this);
        // This list reuses the favorites layout and its recycler view id.
        mRecyclerView = rootView.findViewById(R.id.favorites_recycler_view);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }
}
