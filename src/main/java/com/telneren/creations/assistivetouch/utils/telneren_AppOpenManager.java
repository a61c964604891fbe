/*
 * Shows an app-open ad over the visible activity whenever the app process comes to the foreground.
 * The activity callbacks keep track of the current activity. The process ON_START event either
 * lays a loaded ad over that activity or, if it cannot, requests a new ad. A loaded ad waits in
 * appOpenAd until a later start shows it. The static isAdShowing flag stops a second ad from being
 * laid over one that is already showing.
 */
package com.telneren.creations.assistivetouch.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.openad.AdUnitIds;
import app.openad.AppOpenDismissListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAdView;

public class telneren_AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public AppOpenAdView adView;
    public Activity currentActivity;
    /**
     * Static, so it is shared by every manager; once true, onStart skips showing and goes to the
     * load branch instead.
     */
    public static boolean isAdShowing = false;

    public final AssistiveTouch application;

    /**
     * Constructing the manager is enough to wire it in, because it registers for both activity
     * callbacks and process lifecycle events.
     */
    public telneren_AppOpenManager(AssistiveTouch application) {
        this.application = application;

        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void loadAd() {
        // Holds at most one ad; while a loaded ad has not been replaced, no new request is made.
        if (appOpenAd != null) {
            return;
        }


        // The load callback overrides only onAppOpenAdLoaded, so after an unsuccessful load
        // appOpenAd stays null and the next start requests again.
        try {
            loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAppOpenAdLoaded(AppOpenAd ad) {
                    // Kept until the next start shows it.
                    appOpenAd = ad;
                }
            };

            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest request = builder.build();
            // Uses the ID that fetchAdIds last stored in AdUnitIds.appOpenAdUnitId.
            AppOpenAd.load(application, AdUnitIds.appOpenAdUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both started and resumed update the field, so it follows the most recently visible
        // activity.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, even if it is not the current one. onStart then
        // shows nothing.
        currentActivity = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.e("TAG", "" + currentActivity + " onStart: " + currentActivity);
        Log.d("telneren_AppOpenManager", "onStart " + currentActivity);
        // Shows only when no ad is showing, one is loaded and there is a screen to show it on;
        // otherwise it requests a new ad.
        if (!isAdShowing && appOpenAd != null && currentActivity != null) {

            // The dismiss listener receives this manager and is set as the view's presentation
            // callback.
            AppOpenDismissListener appOpenDismissListener = new AppOpenDismissListener(this);

            Log.e("LetsChakee", "showAdIfAvailable:==> " + isAdShowing);
            // The SDK shows an app-open ad in an AppOpenAdView, laid over the current screen.
            adView = new AppOpenAdView(currentActivity);
            adView.setAppOpenAdPresentationCallback(appOpenDismissListener);
            adView.setAppOpenAd(appOpenAd);
            // addContentView lays the view on top of the activity's existing content, filling it
            // in both directions.
            currentActivity.addContentView(adView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Set once the view is added, so a start that comes before dismissal does not lay a
            // second ad over the first.
            isAdShowing = true;


        } else {
            Log.e("LetsChakee", "showAdIfAvailable: " + isAdShowing);
            Log.d("telneren_AppOpenManager", "Can not show ad.");
            // Example: on the first start appOpenAd is null, so a load is requested here; if the
            // load succeeds, the next start with an activity present and no ad showing shows that
            // ad.
            loadAd();
        }
    }

}
