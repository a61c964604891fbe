package com.telneren.creations.assistivetouch.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import c.q.e_2;
import c.q.h_2;
import c.q.q;
import c.q.r;

import app.openad.AdUnitIds;
import app.openad.AppOpenDismissListener;

import e.f.b.b.a.f_2;
import e.f.b.b.a.v.a;
import e.f.b.b.d.k_2;
import e.f.b.b.g.a.zh2;

/**
 * Tracks the current activity through lifecycle callbacks. On start it shows a loaded ad, or
 * otherwise requests one.
 */
public class telneren_AppOpenManager implements h_2, Application.ActivityLifecycleCallbacks {
    public a appOpenAd = null;
    public a.a_2 loadCallback;
    public Activity currentActivity;
    public static boolean isAdShowing = false;

    public final AssistiveTouch application;

    public telneren_AppOpenManager(AssistiveTouch application) {
        this.application = application;

        application.registerActivityLifecycleCallbacks(this);
        r.k.h.a(this);
    }

    public void loadAd() {
        // Holds at most one ad, so no request is made while one is loaded.
        if (appOpenAd != null) {
            return;
        }


        try {
            loadCallback = new a.a_2() {


            };

            f_2.a builder = new f_2.a();
            f_2 request = new f_2(builder);
            // Uses the ID that fetchAdIds last stored in AdUnitIds.interstitialAdUnitId.
            a.a(application, AdUnitIds.interstitialAdUnitId, request, 1, loadCallback);

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Both started and resumed update this, so the most recently shown activity is used.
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
        // Cleared when any activity is destroyed, even if it is not the current one. onStart copes
        // with null.
        currentActivity = null;
    }

    @q(e_2.a.ON_START)
    public void onStart() {
        Log.e("TAG", "" + currentActivity + " onStart: " + currentActivity);
        Log.d("telneren_AppOpenManager", "onStart " + currentActivity);
        // Shows only when no ad is showing and one is loaded; otherwise it requests a new ad.
        if (!isAdShowing && appOpenAd != null) {

            AppOpenDismissListener appOpenDismissListener = new AppOpenDismissListener(this);

            Log.e("LetsChakee", "showAdIfAvailable:==> " + isAdShowing);
            // The cast assumes the loaded ad is a zh2 and throws ClassCastException otherwise.
            zh2 loadedAd = (zh2) appOpenAd;
            loadedAd.b.c = appOpenDismissListener;
            // A null activity is only logged; the show still proceeds.
            if (currentActivity == null) {
                k_2.E2("The activity for show is null, will proceed with show using the context provided when loading the ad.");
            }
            try {
                loadedAd.a.c2(new e.f.b.b.e.b_2<>(currentActivity), loadedAd.b);
            } catch (RemoteException e) {
                k_2.x2("#007 Could not call remote method.", e);
            }


        } else {
            Log.e("LetsChakee", "showAdIfAvailable: " + isAdShowing);
            Log.d("telneren_AppOpenManager", "Can not show ad.");
            loadAd();
        }
    }

}
