package com.telneren.creations.assistivetouch.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import c.s.e_2;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.Prefs;

import e.f.b.b.a.a0.c_2;
import e.f.d.o.a;
import e.f.d.o.b_2;
import e.f.d.o.d_2;
import e.f.d.o.f_2;
import e.f.d.o.k_2;
import app.util.r2;

import java.io.File;
import java.util.Set;

public class AssistiveTouch extends Application {

    public static AssistiveTouch instance;

    public d_2 adConfigRef;

    public AssistiveTouch() {
        // Assigns the static instance when the framework constructs the application, so
        // getInstance works even before onCreate runs.
        instance = AssistiveTouch.this;
    }

    public static Context getInstance() {
        // Constructing a new AssistiveTouch here also assigns instance, so later calls return that
        // same object.
        if(instance == null) return new AssistiveTouch();
        else return instance;
    }

    // Installs the secondary dex files (MultiDex).
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Set<File> installedApks = e_2.a_4;
        Log.i("MultiDex", "Installing application");
        // When e_2.b is set, installation is skipped entirely and "install done" is not logged.
        if (e_2.b) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = base.getApplicationInfo();
                } catch (RuntimeException e) {
                    // A RuntimeException here is logged and treated like a missing
                    // ApplicationInfo, so the method returns instead of failing.
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    return;
                }
                e_2.c(base, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir),
                        "secondary-dexes", "", true);
            } catch (Exception e) {
                Log.e("MultiDex", "MultiDex installation failure", e);
                // Any other failure aborts startup; only the cause's message is kept, not the
                // cause itself.
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
            Log.i("MultiDex", "install done");
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        com.facebook.drawee.b.a.a.a(this); //Initialize Fresco

        r2.N(r2.o.VERBOSE, r2.o.NONE);
        r2.y(this);
        r2.L("YOUR_APP_ID");

        e.d.b.d.f_2.F(this, new c_2() {
            @Override
            public void a(e.f.b.b.a.a0.b_2 initializationStatus) {
            }
        });
        e.f.d.c_2.e(this);
        // Prefs must be initialised before fetchAdIds, because its callback writes and reads
        // Prefs.
        Prefs.init(this);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        e.f.d.n.e_2.a();

       // The manager registers itself in its constructor, so it stays referenced by the
       // application even though this local is not kept.
       telneren_AppOpenManager appOpenManager = new telneren_AppOpenManager(this);

        fetchAdIds();
    }

    public final void fetchAdIds() {

        adConfigRef = f_2.a().b("admob");
        adConfigRef.a(new k_2() {
            @Override
            public void b(a snapshot) {
                Log.e("GFGFG", "onDataChange: GERERE" );
                Prefs.write("bannerId", snapshot.a("banner").b().toString());
                Prefs.write("interstitialId", snapshot.a("interstitial").b().toString());
                Prefs.write("openappId", snapshot.a("openapp").b().toString());
                Prefs.write("nativeId", snapshot.a("native").b().toString());
                Prefs.write("rewardedId", snapshot.a("rewarded").b().toString());


                Log.e("admob",  Prefs.read("bannerId"));
                Log.e("admob",  Prefs.read("interstitialId"));
                Log.e("admob",  Prefs.read("openappId"));
                Log.e("admob",  Prefs.read("nativeId"));
                Log.e("admob",  Prefs.read("rewardedId"));

                // These static fields are reassigned on every snapshot. Ads requested before the
                // first snapshot arrives use whatever values the fields held before.
                app.openad.AdUnitIds.bannerAdUnitId = Prefs.read("interstitialId");
                app.openad.AdUnitIds.nativeAdUnitId = Prefs.read("nativeId");
                app.openad.AdUnitIds.interstitialAdUnitId = Prefs.read("openappId");
                app.openad.AdUnitIds.appOpenAdUnitId = Prefs.read("rewardedId");
            }

            @Override
            public void a(b_2 error) {
                Log.e("GFGFG", "onCancelled: "+error.b );
            }
        });

    }
}
