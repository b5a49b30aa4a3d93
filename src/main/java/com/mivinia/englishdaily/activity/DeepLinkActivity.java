/*
 * Opens the word for the date carried in the link's "date" query parameter. It puts a
 * WordOfTheDayFragment, with that date as its "wordDate" argument, into the content_field
 * container of the onboarding layout.
 */
package com.mivinia.englishdaily.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mivinia.englishdaily.R;
import com.mivinia.englishdaily.fragment.WordOfTheDayFragment;

/**
 * Opens a shared link (https://mivinia.com/englishdaily?date=yyyy-MM-dd) on that day's word.
 */
public class DeepLinkActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_activity);

        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            // The parameter is passed on as the raw string, e.g. "2020-01-01" from
            // "?date=2020-01-01".
            arguments.putString("wordDate", getIntent().getData().getQueryParameter("date"));
            WordOfTheDayFragment fragment = new WordOfTheDayFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.content_field, fragment).commit();
        }
    }
}
