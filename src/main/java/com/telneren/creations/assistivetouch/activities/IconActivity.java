/*
 * Shows a grid of icon choices built from the icon_name string array. Tapping a cell saves that
 * name under "icon_name". If the service field's assistiveIcon is set, the tap also loads the
 * chosen image into it and hides premiumIcon and gifIcon. service is an AssistiveTouchService
 * created here with new, not one obtained by binding. Back, the toolbar up arrow and the back
 * image show an interstitial, finish, and then call BackPressHelper.handleBackPressed().
 */
package com.telneren.creations.assistivetouch.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.receivers.services.AssistiveTouchService;

import com.bumptech.glide.Glide;

import app.ads.InterstitialAds;
import app.ads.NativeAds;
import app.ads.NativeBannerAds;
import app.touch.adapter.IconSettingAdapter;
import app.prefs.AppPrefs;

public class IconActivity extends AppCompatActivity {

    public GridView iconGrid;
    public AssistiveTouchService service;

    @Override
    public void onBackPressed() {

        // The ad reloads on close; finish() and BackPressHelper.handleBackPressed() run right
        // after show returns.
        InterstitialAds.show(this, new InterstitialAds.InterstitialCallback() {
            @Override
            public void onClosed() {
                InterstitialAds.load(IconActivity.this);
            }
        });
        finish();
        BackPressHelper.handleBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon);
        // A null action bar makes this throw; the exception is swallowed and the title and up
        // arrow are skipped.
        try {
            overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
            getSupportActionBar().setTitle(getResources().getString(R.string.display_setting_title));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }

        // This back image goes straight to onBackPressed with no tap debounce.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The same array goes to the adapter and is indexed by the clicked position in the item
        // listener.
        String[] icon_name = getResources().getStringArray(R.array.icon_name);
        service = new AssistiveTouchService();
        iconGrid = findViewById(R.id.gridview);

        iconGrid.setAdapter(new IconSettingAdapter(this, icon_name));

        iconGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                AppPrefs.saveString(IconActivity.this, "icon_name", icon_name[i]);
                // The icon views exist only once the service has run; until then only the name is saved.
                if (service.assistiveIcon == null) return;
                // Makes the icon view fully opaque, whatever icon_transparent is saved.
                service.assistiveIcon.setAlpha(1.0f);
                // Reads back through AppPrefs the name that was just saved.
                String iconName = AppPrefs.getIconName(IconActivity.this);
                 // Names containing "gif" resolve as raw resources and load through Glide.
                 // Any other name resolves as a drawable of the same name. getIdentifier returns 0
                 // when no resource has that name.
                 if (iconName.contains("gif")) {
                   Glide.with(IconActivity.this)
                           .load(getResources().getIdentifier(iconName, "raw", getPackageName()))
                           .into(service.assistiveIcon);
                } else {
                    service.assistiveIcon.setImageResource(getResources().getIdentifier(iconName, "drawable", getPackageName()));
                }
                // Hides the other two icon views after each pick.
                service.premiumIcon.setVisibility(View.GONE);
                service.gifIcon.setVisibility(View.GONE);

            }
        });

        // Preloads the interstitial for onBackPressed and the animation view.
        InterstitialAds.load(this);

        NativeBannerAds.loadAdMobNativeBanner(this, findViewById(R.id.top_native),findViewById(R.id.top_fb_native));
        NativeAds.loadAdMobNativeFull(this, findViewById(R.id.native_banner),findViewById(R.id.fb_native_banner));


        findViewById(R.id.lottieAnimationView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialAds.show(IconActivity.this, new InterstitialAds.InterstitialCallback() {
                    @Override
                    public void onClosed() {
                        InterstitialAds.load(IconActivity.this);
                    }
                });
            }
        });
    }
}
