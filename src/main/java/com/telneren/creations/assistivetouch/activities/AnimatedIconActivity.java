/*
 * Lists the animated icon choices from the list_animate_icon string array in a four-column grid
 * backed by IconAdapter, and loads an interstitial, a top native banner and a full native ad. The
 * system back key and the imgBack icon share one path: request an interstitial, finish, then call
 * BackPressHelper.handleBackPressed. onResume tells the adapter to rebind every cell, so the grid
 * is redrawn each time the screen returns to the foreground.
 */
package com.telneren.creations.assistivetouch.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.telneren.creations.assistivetouch.R;

import app.ads.InterstitialAds;
import app.ads.NativeAds;
import app.ads.NativeBannerAds;
import app.touch.adapter.IconAdapter;

public class AnimatedIconActivity extends AppCompatActivity{

    public RecyclerView gridView;
    public IconAdapter adapter;

    @Override
    public void onBackPressed() {
        InterstitialAds.show(this, new InterstitialAds.InterstitialCallback() {
            @Override
            public void onClosed() {
                InterstitialAds.load(AnimatedIconActivity.this);
            }
        });
        finish();
        BackPressHelper.handleBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animated_icon);

        // getSupportActionBar() returns null when the theme has no action bar, and the empty catch
        // swallows the resulting exception so the screen still opens; the transition override sits
        // in the same try, so it is skipped as well if it throws.
        try {
            overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
            getSupportActionBar().setTitle(getResources().getString(R.string.display_setting_title));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ex){

        }
        ImageView backButton = findViewById(R.id.imgBack);
        // Routing the icon through onBackPressed keeps the ad, finish and helper steps identical
        // for both ways of leaving.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        String[] titles = getResources().getStringArray(R.array.list_animate_icon);
        adapter = new IconAdapter(this, titles);

        gridView = findViewById(R.id.gridview);
        gridView.setHasFixedSize(true);

        // With four columns, 10 titles fill three rows of 4, 4 and 2 cells.
        int spanCount = 4;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        gridView.setLayoutManager(layoutManager);

        gridView.setAdapter(adapter);
        InterstitialAds.load(this);
        NativeBannerAds.loadAdMobNativeBanner(this,
                findViewById(R.id.top_native),
                findViewById(R.id.top_fb_native));
        NativeAds.loadAdMobNativeFull(this,
                findViewById(R.id.native_banner),
                findViewById(R.id.fb_native_banner));

        // Tapping the animation view only requests an interstitial and reloads one on close; it
        // does not touch the adapter or any selection.
        findViewById(R.id.lottieAnimationView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAds.show(AnimatedIconActivity.this, new InterstitialAds.InterstitialCallback() {
                    @Override
                    public void onClosed() {
                        InterstitialAds.load(AnimatedIconActivity.this);
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }
}
