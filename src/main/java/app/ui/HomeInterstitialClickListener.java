/*
 * Passes a callback to InterstitialAds.show, and this listener loads the next ad only when that ad
 * reports onClosed, so a later tap can find one ready.
 */
package app.ui;

import android.view.View;

import com.telneren.creations.assistivetouch.activities.HomeActivity;

import app.ads.InterstitialAds;

/**
 * Home's animated gift icon: shows the interstitial ad, then requests the next one.
 */
public class HomeInterstitialClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public HomeInterstitialClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InterstitialAds.show(activity, new InterstitialAds.InterstitialCallback() {
            @Override
            public void onClosed() {
                InterstitialAds.load(activity);
            }
        });
    }
}
