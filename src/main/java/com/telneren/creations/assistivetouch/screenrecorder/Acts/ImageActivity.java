/*
 * Shows a swipeable full-screen gallery of screenshots that arrives as a JSON list, opened at a
 * chosen index. onCreate decodes the list, hands it to the pager adapter and wires the page
 * change, back, share and delete actions to listener objects that each receive this activity
 * instance, whose fields are public. It then loads a native banner ad.
 */
package com.telneren.creations.assistivetouch.screenrecorder.Acts;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.telneren.creations.assistivetouch.R;

import app.ads.NativeBannerAds;
import app.core.common.base.screenrecorder.adapter.ImagePagerAdapter;
import app.screenrecorder.listeners.ImageDeleteClickListener;
import app.screenrecorder.listeners.ImageFinishListener;
import app.screenrecorder.listeners.ImageListTypeToken;
import app.screenrecorder.listeners.ImagePageChangeListener;
import app.screenrecorder.listeners.ImageShareClickListener;
import app.model2.ItemInfo;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ImageActivity extends AppCompatActivity {

    public ImageView shareButton;
    public ImageView deleteButton;
    public ImageView backButton;
    public int position;
    public ViewPager viewPager;
    public static Toolbar toolbar;

    public ArrayList<ItemInfo> images = new ArrayList<ItemInfo>();
    public ImagePagerAdapter pagerAdapter;

    public String imagesJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        pagerAdapter = new ImagePagerAdapter(ImageActivity.this);

        backButton = findViewById(R.id.iv_back);
        viewPager = findViewById(R.id.vp_images);
        toolbar = findViewById(R.id.toolbar);
        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.delete);

        if (getIntent().getExtras() != null) {
            // Without a "position" extra the index is -1, and that value is what gets passed to
            // setCurrentItem below.
            position = getIntent().getIntExtra("position", -1);

            imagesJson = getIntent().getExtras().getString("screenshotimages");
            Gson gson = new Gson();
            // The "screenshotimages" string is decoded with the Type supplied by
            // ImageListTypeToken, and the result replaces the empty list the field started with.
            images = gson.fromJson(imagesJson, new ImageListTypeToken(ImageActivity.this).getType());
            // Items are set and notified before setAdapter, so the pager reads the full list from
            // the start and the current item can be set right after.
            pagerAdapter.items = images;
            pagerAdapter.notifyDataSetChanged();
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(position);
        }

        // These listeners are attached even when no extras arrived, in which case the pager has no
        // adapter.
        viewPager.setOnPageChangeListener(new ImagePageChangeListener(ImageActivity.this));
        backButton.setOnClickListener(new ImageFinishListener(ImageActivity.this));
        shareButton.setOnClickListener(new ImageShareClickListener(ImageActivity.this));
        deleteButton.setOnClickListener(new ImageDeleteClickListener(ImageActivity.this));

        NativeBannerAds.loadAdMobNativeBanner(ImageActivity.this, findViewById(R.id.native_banner),findViewById(R.id.fb_native_banner));

    }
}
