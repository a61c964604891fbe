/*
 * Shows the bundled background images from the bg_image string array in a three-column grid backed
 * by BackgroundAdapter. The back and gallery icons are handed to BackgroundImageBackListener and
 * BackgroundImageGalleryListener, which receive this activity. A static field keeps the most
 * recently created instance, and the ad container is hidden both on create and on every resume. A
 * back press requests an interstitial, finishes, then calls BackPressHelper.handleBackPressed.
 */
package com.telneren.creations.assistivetouch.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telneren.creations.assistivetouch.R;

import app.ads.InterstitialAds;
import app.ads.NativeBannerAds;
import app.touch.adapter.BackgroundAdapter;
import app.ui.BackgroundImageBackListener;
import app.ui.BackgroundImageGalleryListener;
import app.ui.BaseActivity;

public class BackgroundImageActivity extends BaseActivity {

    public ImageView backButton, galleryButton;
    public RecyclerView recyclerView;
    public BackgroundAdapter adapter;
    public LinearLayout adContainer;
    /**
     * Assigned in onCreate, so it refers to the newest instance created, not necessarily one still
     * on screen.
     */
    public static Activity instance;

    @Override
    public void onBackPressed() {
        InterstitialAds.show(this, new InterstitialAds.InterstitialCallback() {
            @Override
            public void onClosed() {
                InterstitialAds.load(BackgroundImageActivity.this);
            }
        });
        finish();
        BackPressHelper.handleBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_image);
        instance = this;
        adContainer = findViewById(R.id.lrAds);
        backButton = findViewById(R.id.imgBack);
        recyclerView = findViewById(R.id.recyclerView);
        galleryButton = findViewById(R.id.imgGallery);

        String[] titles = getResources().getStringArray(R.array.bg_image);
        adapter = new BackgroundAdapter(this, titles);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        // With three columns, 7 images fill rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        this.adContainer.setVisibility(View.GONE);

        Log.e("pick","onCreate: IMAGE Picker ");
        backButton.setOnClickListener(new BackgroundImageBackListener(this));
        galleryButton.setOnClickListener(new BackgroundImageGalleryListener(this));
        InterstitialAds.load(this);
        NativeBannerAds.loadAdMobNativeBanner(this,
                findViewById(R.id.native_banner),
                findViewById(R.id.fb_native_banner));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on every resume redraws the grid when the screen returns, for example after
        // the gallery listener's flow.
        adapter.notifyDataSetChanged();

        // Hidden again here because onCreate's hiding does not cover views changed while the
        // screen was away.
        this.adContainer.setVisibility(View.GONE);
    }
}
