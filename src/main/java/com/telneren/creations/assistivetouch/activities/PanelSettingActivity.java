/*
 * Shows a ViewPager whose pages come from MainPagerAdapter. The back icon and the system back
 * button both run the same handler, which asks for an interstitial and closes the screen. An ad is
 * requested when the screen is created, ahead of the back press that shows it.
 */
package com.telneren.creations.assistivetouch.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.telneren.creations.assistivetouch.R;

import app.ads.InterstitialAds;
import app.touch.adapter.MainPagerAdapter;

/**
 * The panel layout editor: the quick menu's main page (9 slots) and setting page, on the menu's
 * background. Tapping a slot picks its task.
 */
public class PanelSettingActivity extends AppCompatActivity {

    public ViewPager viewPager;

    @Override
    public void onBackPressed() {
        // When the shown ad is closed, the next one is requested so a later screen has one to use.
        InterstitialAds.show(this, new InterstitialAds.InterstitialCallback() {
            @Override
            public void onClosed() {
                InterstitialAds.load(PanelSettingActivity.this);
            }
        });
        // Runs right after show returns and does not wait for the ad to close, so the screen
        // finishes either way.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel_setting);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new MainPagerAdapter(this));

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the icon through onBackPressed, so both ways out show the ad and finish.
                onBackPressed();
            }
        });
        InterstitialAds.load(this);
    }
}
