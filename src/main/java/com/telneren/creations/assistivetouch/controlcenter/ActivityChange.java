/*
 * Settings screen where a radio group picks a position, one seek bar sets a size and another a
 * transparency, and a color picker sets a color. Current values are read back into the controls,
 * and changes go to listener objects that receive this activity. Position changes are saved and
 * announced with an "action_pos" broadcast. While the screen is in front it broadcasts
 * "action_move" with move=true, and move=false when it leaves.
 */
package com.telneren.creations.assistivetouch.controlcenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.NativeAdLayout;
import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.controlcenter.custom.color.ColorPicker;
import com.telneren.creations.assistivetouch.controlcenter.custom.color.SeebarMy;

import app.ads.InterstitialAds;
import app.ads.NativeAds;
import app.ads.NativeBannerAds;
import app.settings.ChangeCheckListener;
import app.settings.ColorListener;
import app.util.AppUtils;

public class ActivityChange extends AppCompatActivity implements SeebarMy.SeebarCallback {

    public SeebarMy alphaSeekBar;

    /**
     * Maps a radio button id to a stored location code: left is 1, right is 2 and rb_bt is 0. The
     * broadcast is sent for every id, including an id that matches no case, which stores nothing.
     */
    public void savePosition(int id) {
        switch (id) {
            case R.id.rb_left:
                AppUtils.saveLocation(this, 1);
                break;
            case R.id.rb_right:
                AppUtils.saveLocation(this, 2);
                break;
            case R.id.rb_bt:
                AppUtils.saveLocation(this, 0);
                break;
        }
        sendBroadcast(new Intent("action_pos"));
    }

    @Override
    public void onBackPressed() {
        InterstitialAds.show(ActivityChange.this, new InterstitialAds.InterstitialCallback() {
            @Override
            public void onClosed() {
                InterstitialAds.load(ActivityChange.this);
            }
        });
        finish();
    }

    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change);
        RadioButton rbLeft = findViewById(R.id.rb_left);
        RadioButton rbRight = findViewById(R.id.rb_right);
        RadioButton rbBt = findViewById(R.id.rb_bt);
        SharedPreferences shareMe = getSharedPreferences("preference", MODE_PRIVATE);
        // Location defaults to 1 when "loc" is unset, so a fresh install shows left checked; a
        // stored value other than 0, 1 or 2 leaves all three buttons unchecked.
        int n = shareMe.getInt("loc", 1);
        rbLeft.setChecked(n == 1);
        rbRight.setChecked(n == 2);
        rbBt.setChecked(n == 0);
        RadioGroup radioGroup = findViewById(R.id.rg);
        radioGroup.setOnCheckedChangeListener(new ChangeCheckListener(this));

        SeebarMy sizeSeekBar = findViewById(R.id.sb_size);
        sizeSeekBar.setPos(AppUtils.getSize(this));
        // This activity is the size bar's result callback, and the alpha bar below registers it as
        // well.
        sizeSeekBar.setSeeBarResult(this);

        alphaSeekBar = findViewById(R.id.sb_alpha);
        // tint the alpha bar with the current color
        int color = AppUtils.getColor(this);
        // The color flag and both paints are set directly and invalidate redraws the bar, before
        // setPos applies the stored alpha.
        alphaSeekBar.isColor = true;
        alphaSeekBar.linePaint.setColor(color);
        alphaSeekBar.circlePaint.setColor(color);
        alphaSeekBar.invalidate();
        alphaSeekBar.setPos(AppUtils.getAlpha(this));
        alphaSeekBar.setSeeBarResult(this);

        ColorPicker colorPicker = findViewById(R.id.color_picker);
        colorPicker.setColorPickerListener(new ColorListener(this));
        InterstitialAds.load(this);
        NativeBannerAds.loadAdMobNativeBanner(this, findViewById(R.id.top_native), (NativeAdLayout) findViewById(R.id.top_fb_native));

        NativeAds.loadAdMobNativeFull(this, findViewById(R.id.native_banner), (NativeAdLayout) findViewById(R.id.fb_native_banner));


        ((LottieAnimationView) findViewById(R.id.lottieAnimationView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialAds.show(ActivityChange.this, new InterstitialAds.InterstitialCallback() {
                    @Override
                    public void onClosed() {
                        InterstitialAds.load(ActivityChange.this);
                    }
                });
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        Intent i = new Intent("action_move");
        i.putExtra("move", false);
        sendBroadcast(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent i = new Intent("action_move");
        i.putExtra("move", true);
        sendBroadcast(i);

    }

}
