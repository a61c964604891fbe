/*
 * Keeps one interstitial ad in a static field shared by every screen. load creates and requests a
 * new ad unless the current one is already loaded or still loading. show either shows the loaded
 * ad and holds back the callback until the ad closes, or calls the callback at once. Closing
 * clears the field, so the next load starts a fresh request.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.openad.AdUnitIds;

/**
 * One full-screen AdMob ad shared by all screens: load requests it, show shows it if it is ready.
 * Either way the callback's onClosed runs once the ad is gone, or at once when no ad is ready, so the
 * screen's next step always follows.
 */
public class InterstitialAds {

    public interface InterstitialCallback {
        void onClosed();
    }

    /**
     * Null before the first load, and null again after a shown ad closes.
     */
    public static InterstitialAd interstitialAd;

    public static void load(Activity activity) {
        // A ready or pending ad is kept for the next show.
        if (interstitialAd != null && (interstitialAd.isLoaded() || interstitialAd.isLoading())) {
            return;
        }
        // A new ad object replaces one that was never loaded or that failed to load.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(AdUnitIds.interstitialAdUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void show(Activity activity, final InterstitialCallback callback) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    interstitialAd = null;
                    callback.onClosed();
                }
            });
            interstitialAd.show();
        } else {
            callback.onClosed();
        }
    }
}
