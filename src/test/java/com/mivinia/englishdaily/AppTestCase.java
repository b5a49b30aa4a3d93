/*
 * Base class for the Robolectric tests. Before each test it restarts MyApplication with a fixed
 * device uid, empties the wordOfTheDay node and marks onboarding, the config dialog and the tour
 * as done. It then gives helpers to seed and read that node, open activities and run the main
 * looper. Every activity opened through start is recorded, and the @After method tears it down.
 */
package com.mivinia.englishdaily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mivinia.englishdaily.entity.WordOfTheDay;

import io.objectbox.Box;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Runs the app's own MyApplication under Robolectric with an empty database and this device's
 * uid, and destroys the activities a test started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * The uid given to the device as ANDROID_ID. Tests compare likingUIDs keys with it.
     */
    protected static final String UID = "device-uid";
    /**
     * The same yyyy-MM-dd shape as the database's date keys, taken once when the class loads.
     */
    protected static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

    protected MyApplication app;
    protected SharedPreferences preferences;
    /**
     * Filled by start, so destroyActivities can tear down each activity a test opened.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpApp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Robolectric creates the application before a test can give the device an ANDROID_ID, so
        // onCreate runs again to read it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UID);
        app.onCreate();
        // Each test starts with no words under wordOfTheDay, the node that database() returns.
        database().removeValue();
        // These are the same default preferences the app reads. The commit below writes them
        // synchronously, so they are in place before any activity starts.
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // A returning user: onboarding, first-run dialog and tour are done.
        preferences.edit().putBoolean(app.getString(R.string.shared_pref_onboarding), true)
                .putBoolean(app.getString(R.string.shared_pref_config_dialog), true)
                .putBoolean(app.getString(R.string.shared_pref_target_prompt), true).commit();
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            // setup() leaves activities resumed, so they are paused, then stopped, then destroyed,
            // in lifecycle order.
            controller.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() drives the activity through create, start, resume and becoming visible before
        // returning it.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(app, activityClass));
    }

    /**
     * Every word a test seeds or reads lives under this node.
     */
    protected static DatabaseReference database() {
        return FirebaseDatabase.getInstance().getReference().child("wordOfTheDay");
    }

    /**
     * Puts a word under wordOfTheDay/<date> as the server holds it, liked by the given uids.
     */
    protected static void putWord(String date, String word, String... likingUids) {
        // Keys match WordOfTheDay field names, so getValue(WordOfTheDay.class) fills them. The
        // date is only the node key. No like count is stored: putWord(TODAY, "Brave", UID,
        // "other-device") leaves two likingUIDs children and therefore a count of 2.
        Map<String, Object> node = new HashMap<>();
        node.put("word", word);
        node.put("definition", "meaning of " + word);
        node.put("examples", "first " + word + "; second " + word);
        node.put("synonyms", "bold,brave");
        node.put("pronunciation", word + "-ish");
        node.put("partOfSpeech", "noun");
        Map<String, Object> likes = new HashMap<>();
        for (String uid : likingUids) {
            // The likingUIDs check in SyncFavorites only tests that the value is non-null, so any
            // string works here.
            likes.put(uid, "placeholder");
        }
        node.put("likingUIDs", likes);
        database().child(date).setValue(node);
    }

    /**
     * Reads a node below wordOfTheDay once, as the app does.
     */
    protected static DataSnapshot read(String path) {
        // A one-slot array lets the anonymous listener hand back the snapshot. The slot stays null
        // if the read is cancelled or has not been delivered.
        final DataSnapshot[] result = new DataSnapshot[1];
        database().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                result[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The listener is delivered on the main looper, so idling runs it before the result is
        // returned.
        idle();
        return result[0];
    }

    protected Box<WordOfTheDay> box() {
        return app.getBoxStore().boxFor(WordOfTheDay.class);
    }

    protected static String text(View view) {
        // Fails with ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    /**
     * Makes the shown fragment's view anew while the fragment itself lives on, as a return from
     * the back stack does.
     */
    protected static void recreateView(AppCompatActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentById(R.id.content_field);
        // commitNow runs each transaction at once. Detaching destroys the fragment's view, and
        // attaching runs onCreateView again on the same instance.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        idle();
    }

    protected static void idle() {
        // Advances the paused main looper by three seconds, running every task posted with a delay
        // that falls within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
