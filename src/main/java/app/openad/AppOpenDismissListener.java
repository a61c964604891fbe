/*
 * Works directly on the manager's public fields. The ad view's parent is looked up at close time
 * rather than stored. The ad, the view and the static isAdShowing flag are all reset before loadAd
 * runs, so a new request starts from a state with no ad.
 */
package app.openad;

import android.view.ViewGroup;

import com.google.android.gms.ads.appopen.AppOpenAdPresentationCallback;
import com.telneren.creations.assistivetouch.utils.telneren_AppOpenManager;

/**
 * Called when the user closes the app-open ad: its view leaves the screen, the used ad is dropped and
 * the next one is requested.
 */
public class AppOpenDismissListener extends AppOpenAdPresentationCallback {

    public final telneren_AppOpenManager manager;

    public AppOpenDismissListener(telneren_AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAppOpenAdClosed() {
        if (manager.adView != null && manager.adView.getParent() != null) {
            ((ViewGroup) manager.adView.getParent()).removeView(manager.adView);
        }
        manager.adView = null;
        manager.appOpenAd = null;
        telneren_AppOpenManager.isAdShowing = false;
        manager.loadAd();
    }
}
