package com.mivinia.englishdaily.helper;

import android.app.Activity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mivinia.englishdaily.MyApplication;
import com.mivinia.englishdaily.entity.WordOfTheDay;
import com.mivinia.englishdaily.entity.WordOfTheDay_;

import io.objectbox.Box;

/**
 * Restores the favourites of this device: every word whose likingUIDs hold the device uid and
 * that the local store lacks (by date) is put into the store.
 */
public class SyncFavorites {
    private final Activity activity;

    public SyncFavorites(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads wordOfTheDay once; the database client does the read in the background and hands the
     * result back on the main thread.
     */
    public void execute() {
        final MyApplication application = (MyApplication) activity.getApplication();
        final Box<WordOfTheDay> wordBox = application.getBoxStore().boxFor(WordOfTheDay.class);
        FirebaseDatabase.getInstance().getReference().child("wordOfTheDay")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for (DataSnapshot word : dataSnapshot.getChildren()) {
                            DataSnapshot likingUIDs = word.child("likingUIDs");
                            if (likingUIDs.child(application.getUid()).getValue() == null
                                    || !wordBox.query().equal(WordOfTheDay_.date, word.getKey()).build().find().isEmpty()) {
                                continue;
                            }
                            WordOfTheDay wordOfTheDay = word.getValue(WordOfTheDay.class);
                            wordOfTheDay.setDate(word.getKey());
                            wordOfTheDay.setLikeCount(likingUIDs.getChildrenCount());
                            wordOfTheDay.setLiked(true);
                            wordBox.put(wordOfTheDay);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
    }
}
