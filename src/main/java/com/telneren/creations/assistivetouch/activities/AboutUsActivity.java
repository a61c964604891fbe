/*
 * Shows the about screen. onCreate inflates the layout, puts the installed package's versionName
 * into the version text, hands the back icon to AboutUsCloseListener and fills the native banner
 * slots. A back press asks InterstitialAds to show an ad, reloads one from the close callback, and
 * finishes without waiting for that callback.
 */
package com.telneren.creations.assistivetouch.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telneren.creations.assistivetouch.R;

import app.ads.InterstitialAds;
import app.ads.NativeBannerAds;
import app.ui.AboutUsCloseListener;

public class AboutUsActivity extends AppCompatActivity {

    public TextView versionText;
    public ImageView backButton;

    @Override
    public void onBackPressed() {
    	InterstitialAds.show(this, new InterstitialAds.InterstitialCallback() {
            @Override
            public void onClosed() {
                InterstitialAds.load(AboutUsActivity.this);
            }
        });
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        versionText = findViewById(R.id.version);
        backButton = findViewById(R.id.iv_back);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        backButton.setOnClickListener(new AboutUsCloseListener(this));
        NativeBannerAds.loadAdMobNativeBanner(this,
                findViewById(R.id.native_banner),
                findViewById(R.id.fb_native_banner));
    }

}
