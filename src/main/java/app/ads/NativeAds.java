/*
 * Requests one AdMob native ad per load call, with listeners that capture the activity, the layout
 * and the container. When an ad arrives, showAd inflates the layout, registers each asset view
 * with the ad view and swaps the result into the container. A failed load only hides the container
 * again. The full layout comes through loadAdMobNativeFull, and the same load and showAd also
 * serve the small banner layout.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.telneren.creations.assistivetouch.R;

import app.openad.AdUnitIds;

/**
 * A large AdMob native ad (icon, headline, text, media, action button) in a screen's ad container.
 * The container stays hidden until an ad arrives. No Facebook placement is configured, so the
 * Facebook ad layout stays hidden.
 */
public class NativeAds {

    public static void loadAdMobNativeFull(Activity activity, FrameLayout adContainer, NativeAdLayout fbAdLayout) {
        load(activity, R.layout.ad_native_full, adContainer, fbAdLayout);
    }

    /**
     * Package-private so NativeBannerAds can reuse it with its own layout. The result always lands
     * in the container passed to this call, even if it arrives much later.
     */
    static void load(final Activity activity, final int layout, final FrameLayout adContainer, NativeAdLayout fbAdLayout) {
        fbAdLayout.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
        AdLoader adLoader = new AdLoader.Builder(activity, AdUnitIds.nativeAdUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        // An ad that arrives after the screen has begun finishing is destroyed
                        // instead of shown, so it is never bound into views that are going away.
                        if (activity.isFinishing()) {
                            nativeAd.destroy();
                            return;
                        }
                        showAd(activity, nativeAd, layout, adContainer);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adContainer.setVisibility(View.GONE);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /** Fills the ad layout (ad_native_full or ad_native_banner) and puts it in the container. */
    static void showAd(Activity activity, UnifiedNativeAd nativeAd, int layout, FrameLayout adContainer) {
        // Inflated with attachToRoot false, so the container's layout params apply but the view is
        // added only at the end, after the old content is removed.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(layout, adContainer, false);

        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headline);

        ImageView icon = adView.findViewById(R.id.ad_icon);
        // Missing optional assets change their view: a missing icon is removed from the layout,
        // while a missing button turns INVISIBLE and keeps its space.
        if (nativeAd.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        adView.setIconView(icon);

        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        if (nativeAd.getCallToAction() == null) {
            callToAction.setVisibility(View.INVISIBLE);
        } else {
            callToAction.setText(nativeAd.getCallToAction());
        }
        adView.setCallToActionView(callToAction);

        // Only the large layout has a text and a media view.
        TextView body = adView.findViewById(R.id.ad_body);
        if (body != null) {
            body.setText(nativeAd.getBody());
            adView.setBodyView(body);
        }
        MediaView media = adView.findViewById(R.id.ad_media);
        if (media != null) {
            adView.setMediaView(media);
        }

        // Called only after every asset view has been registered on the ad view.
        adView.setNativeAd(nativeAd);
        // Clears any earlier ad, so repeated loads into the same container replace it rather than
        // stack.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adContainer.setVisibility(View.VISIBLE);
    }
}
