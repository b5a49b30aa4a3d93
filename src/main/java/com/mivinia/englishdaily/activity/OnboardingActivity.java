/*
 * Shows a full-screen, three-page onboarding flow. When the user swipes past the last page, it
 * records in the default shared preferences that onboarding is done and moves on to MainActivity.
 * getDataForOnboarding builds the pages in display order and hands them to a
 * PaperOnboardingFragment, which is added into the layout's content field. A SyncFavorites task is
 * started each time the activity is created, alongside the pages.
 */
package com.mivinia.englishdaily.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.ramotion.paperonboarding.PaperOnboardingFragment;
import com.ramotion.paperonboarding.PaperOnboardingPage;
import com.ramotion.paperonboarding.listeners.PaperOnboardingOnRightOutListener;
import com.mivinia.englishdaily.R;
import com.mivinia.englishdaily.helper.SyncFavorites;

import java.util.ArrayList;

public class OnboardingActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; the framework rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.onboarding_activity);

        PaperOnboardingFragment onBoardingFragment = PaperOnboardingFragment.newInstance(getDataForOnboarding());
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment goes into the content_field container of onboarding_activity, so that
        // layout must provide this id.
        fragmentManager.beginTransaction().add(R.id.content_field, onBoardingFragment).commit();

        onBoardingFragment.setOnRightOutListener(new PaperOnboardingOnRightOutListener() {
            @Override
            public void onRightOut() {
                // The boolean stored under the onboarding string-resource key is the only record
                // kept here that the flow was completed; apply writes it asynchronously.
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                settings.edit().putBoolean(getString(R.string.shared_pref_onboarding), true).apply();
                // Finishing before starting MainActivity removes this screen from the back stack,
                // so Back from the main screen does not return to onboarding.
                finish();
                startActivity(new Intent(getBaseContext(), MainActivity.class));
            }
        });

        new SyncFavorites(this).execute();
    }

    /**
     * Each page takes a title, summary, background colour and two drawable resources: the same
     * empty drawable for every page, and a distinct icon per page.
     */
    private ArrayList<PaperOnboardingPage> getDataForOnboarding() {
        PaperOnboardingPage scr1 = new PaperOnboardingPage(getString(R.string.onboarding_first_tab_title),
                getString(R.string.onboarding_first_tab_summary),
                getResources().getColor(R.color.colorFirstTab),
                R.drawable.empty_drawable, R.drawable.ic_onboarding_first_tab);
        PaperOnboardingPage scr2 = new PaperOnboardingPage(getString(R.string.onboarding_second_tab_title),
                getString(R.string.onboarding_second_tab_summary),
                getResources().getColor(R.color.colorSecondTab),
                R.drawable.empty_drawable, R.drawable.ic_onboarding_explore);
        PaperOnboardingPage scr3 = new PaperOnboardingPage(getString(R.string.onboarding_third_tab_title),
                getString(R.string.onboarding_third_tab_summary),
                getResources().getColor(R.color.colorThirdTab),
                R.drawable.empty_drawable, R.drawable.ic_onboarding_favorites_border);

        // The order of the add calls is the order the pages are shown.
        ArrayList<PaperOnboardingPage> elements = new ArrayList<>();
        elements.add(scr1);
        elements.add(scr2);
        elements.add(scr3);
        return elements;
    }
}
