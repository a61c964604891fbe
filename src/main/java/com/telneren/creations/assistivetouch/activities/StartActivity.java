/*
 * Shows the start layout, then asks for an interstitial as soon as it is created. Only the ad's
 * close callback moves on: it requests the next ad, opens HomeActivity and finishes this screen.
 * The static helper opens a web page and is independent of that flow.
 */
package com.telneren.creations.assistivetouch.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.telneren.creations.assistivetouch.R;

import app.ads.InterstitialAds;

/**
 * The start screen, opened by the permission gate: shows the app's name, then goes on to Home once the
 * interstitial is closed (at once when no ad is ready).
 */
public class StartActivity extends AppCompatActivity {

    /** Opens the page in a Chrome custom tab, or in the default browser where custom tabs are missing. */
    public static void openChromeCustomTab(Context context, String url) {
        // A builder with default options; no toolbar colour or other extras are set.
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        InterstitialAds.show(this, new InterstitialAds.InterstitialCallback() {
            @Override
            public void onClosed() {
                // The next ad is requested before leaving, so later screens can show one.
                InterstitialAds.load(StartActivity.this);
                startActivity(new Intent(StartActivity.this, HomeActivity.class));
                // Finishing removes the start screen from the back stack, so back from Home does
                // not return to it.
                finish();
            }
        });
    }
}
