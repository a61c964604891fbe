/*
 * Shows a full-screen thank-you page with a rating bar, no and yes buttons, a full native ad and a
 * native banner. The back key shows an interstitial ad before closing.
 */
package com.telneren.creations.assistivetouch.activities;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.telneren.creations.assistivetouch.R;

import app.ads.InterstitialAds;
import app.ads.NativeAds;
import app.ads.NativeBannerAds;
import app.ui.BackClickListener;
import app.ui.FinishClickListener;
import app.ui.RatingBarListener;

public class Thankyou extends AppCompatActivity {

    public Button no,yes;
    public AppCompatRatingBar ratingBar;

    @Override
    public void onBackPressed() {
        // The interstitial is asked to show and the activity finishes right away without waiting
        // for it; once the ad is closed, a new one is loaded for the next show.
        InterstitialAds.show(Thankyou.this, new InterstitialAds.InterstitialCallback() {
            @Override
            public void onClosed() {
                InterstitialAds.load(Thankyou.this);
            }
        });
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be removed before setContentView runs, which is why these
        // window calls come before the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.thanks_act);
        no=findViewById(R.id.btn_no);
        yes=findViewById(R.id.btn_yes);
        ratingBar=findViewById(R.id.ratingBar);
        // The no button gets a back listener and the yes button a finish listener; like the rating
        // listener, each receives this activity.
        no.setOnClickListener(new BackClickListener(this));
        yes.setOnClickListener(new FinishClickListener(this));
        ratingBar.setOnRatingBarChangeListener(new RatingBarListener(this));
        NativeAds.loadAdMobNativeFull(Thankyou.this,findViewById(R.id.top_native_banner_ty),findViewById(R.id.fb_top_ty));
        NativeBannerAds.loadAdMobNativeBanner(this,findViewById(R.id.botton_banner_ty),findViewById(R.id.fbnative_bann));
    }
}
