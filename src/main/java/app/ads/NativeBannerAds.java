/*
 * Loads the small native layout into a screen's container by handing it to NativeAds.load, which
 * does all the loading and binding.
 */
package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAdLayout;
import com.telneren.creations.assistivetouch.R;

/**
 * A small AdMob native ad (icon, headline, action button) in a screen's ad container; loaded and shown
 * as NativeAds does.
 */
public class NativeBannerAds {

    public static void loadAdMobNativeBanner(Activity activity, FrameLayout adContainer, NativeAdLayout fbAdLayout) {
        NativeAds.load(activity, R.layout.ad_native_banner, adContainer, fbAdLayout);
    }
}
