/*
 * Sets up the app process: on creation it starts image loading, push messaging, mobile ads,
 * Firebase, Prefs, the in-app purchase registrar and the app-open ad manager, in that order. Its
 * last step subscribes to the "admob" database node. Each snapshot of that node is copied into
 * Prefs and into the static AdUnitIds fields that the ad loaders read. The first app-open request
 * therefore uses whatever AdUnitIds.appOpenAdUnitId holds when the app first comes to the
 * foreground, which may be before the first snapshot arrives.
 */
package com.telneren.creations.assistivetouch.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.onesignal.OneSignal;

import app.ads.Prefs;
import app.openad.AdUnitIds;
import app.util.AmazonIapRegistrar;

public class AssistiveTouch extends Application {

    /**
     * Static so code without a Context can reach the Application; the constructor and onCreate
     * both assign it.
     */
    public static AssistiveTouch instance;

    /**
     * Holds the reference that fetchAdIds attaches its listener to.
     */
    public DatabaseReference adConfigRef;

    public AmazonIapRegistrar amazonIapRegistrar;

    public AssistiveTouch() {
        instance = AssistiveTouch.this;
    }

    /**
     * Returns the stored instance; when none exists yet it constructs one, whose constructor
     * stores itself in instance.
     */
    public static Context getInstance() {
        if(instance == null) return new AssistiveTouch();
        else return instance;
    }

    // Installs the secondary dex files (MultiDex).
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Skips itself on a VM that loads multidex apps natively.
        MultiDex.install(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this); //Initialize Fresco

        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_APP_ID");

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        FirebaseApp.initializeApp(this);
        // Must come before fetchAdIds, whose listener writes to and reads from Prefs.
        Prefs.init(this);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        FirebaseInstanceId.getInstance();
        amazonIapRegistrar = new AmazonIapRegistrar(this);

       // The constructor registers the manager with this Application and with the process
       // lifecycle, so nothing needs to keep the local variable.
       telneren_AppOpenManager appOpenManager = new telneren_AppOpenManager(this);

        // Runs last so that Prefs and the ad SDK are ready when the first snapshot is delivered.
        fetchAdIds();
    }

    public final void fetchAdIds() {

        adConfigRef = FirebaseDatabase.getInstance().getReference("admob");
        // The listener fires once with the current data and again on every change to the node, and
        // it is never removed, so the stored IDs follow the database for the life of the process.
        adConfigRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Log.e("GFGFG", "onDataChange: GERERE" );
                // Each of the five children goes under its own Prefs key; the banner ID is stored
                // only in Prefs and is not copied to AdUnitIds below.
                Prefs.write("bannerId", snapshot.child("banner").getValue().toString());
                Prefs.write("interstitialId", snapshot.child("interstitial").getValue().toString());
                Prefs.write("openappId", snapshot.child("openapp").getValue().toString());
                Prefs.write("nativeId", snapshot.child("native").getValue().toString());
                Prefs.write("rewardedId", snapshot.child("rewarded").getValue().toString());


                Log.e("admob",  Prefs.read("bannerId"));
                Log.e("admob",  Prefs.read("interstitialId"));
                Log.e("admob",  Prefs.read("openappId"));
                Log.e("admob",  Prefs.read("nativeId"));
                Log.e("admob",  Prefs.read("rewardedId"));

                // The static fields are what the ad loaders read; for example,
                // telneren_AppOpenManager.loadAd passes appOpenAdUnitId to AppOpenAd.load.
                AdUnitIds.interstitialAdUnitId = Prefs.read("interstitialId");
                AdUnitIds.nativeAdUnitId = Prefs.read("nativeId");
                AdUnitIds.appOpenAdUnitId = Prefs.read("openappId");
                AdUnitIds.rewardedAdUnitId = Prefs.read("rewardedId");
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // On cancellation nothing is written, so Prefs and AdUnitIds keep the values from
                // the last snapshot.
                Log.e("GFGFG", "onCancelled: "+error.getMessage() );
            }
        });

    }
}
