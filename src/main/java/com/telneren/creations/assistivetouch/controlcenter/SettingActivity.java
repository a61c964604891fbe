/*
 * Main settings screen for the overlay service, ServiceM. Two switches save "enable" and
 * "vibration" in the "preference" store. The enable switch also schedules serviceToggleTask 400 ms
 * later on the shared handler; that task saves the size of ll_main and then starts or stops the
 * service from the enabled field. Row clicks open other screens after an interstitial closes. The
 * color, position and size rows only do so while AppUtils.isEnabled reports the service as
 * enabled. onCreate also brings the service in line with the stored state each time the screen is
 * created.
 */
package com.telneren.creations.assistivetouch.controlcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.NativeAdLayout;
import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.activities.HomeActivity;
import com.telneren.creations.assistivetouch.controlcenter.custom.SwitchButton;
import com.telneren.creations.assistivetouch.controlcenter.service.ServiceM;

import app.dialog.BackgroundDialog;
import app.ads.InterstitialAds;
import app.ads.NativeAds;
import app.ads.NativeBannerAds;
import app.util.AppUtils;

public class SettingActivity extends AppCompatActivity implements SwitchButton.OnCheckedChangeListener, BackgroundDialog.BackgroundListener {

    /**
     * Created in onCreate on the main thread. Only serviceToggleTask is posted to it.
     */
    public Handler handler;
    public View mainLayout;
    /**
     * Last state of the enable switch. serviceToggleTask reads it when it runs, not when it is
     * posted.
     */
    public boolean enabled;
    public ImageView backImage;

    @Override
    public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
        // Any switch other than sw_ena is treated as the vibration switch. Only these two have
        // this listener attached in onCreate.
        if (switchButton.getId() == R.id.sw_ena) {
            enabled = isChecked;
            getSharedPreferences("preference", MODE_PRIVATE).edit().putBoolean("enable", isChecked).apply();
            // Removing the task before posting it again folds quick toggles into one run, 400 ms
            // after the last change. For example, switching on and then off within 400 ms runs
            // only stopService.
            handler.removeCallbacks(serviceToggleTask);
            handler.postDelayed(serviceToggleTask, 400L);
        } else {
            getSharedPreferences("preference", MODE_PRIVATE).edit().putBoolean("vibration", isChecked).apply();
        }
    }


    @Override
    public void onBackPressed() {
        // Back does not simply finish. After the ad closes it opens HomeActivity, then finishes
        // this screen.
        InterstitialAds.show(SettingActivity.this, new InterstitialAds.InterstitialCallback() {
            @Override
            public void onClosed() {
                InterstitialAds.load(SettingActivity.this);
                startActivity(new Intent(SettingActivity.this, HomeActivity.class));
                finish();
            }
        });

    }

    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_color:
            case R.id.ll_position:
            case R.id.ll_size:
                // All three rows lead to the same ActivityChange screen, and only while the
                // service is enabled. Otherwise only the toast appears.
                if (AppUtils.isEnabled(this)) {
                    InterstitialAds.show(SettingActivity.this, new InterstitialAds.InterstitialCallback() {
                        @Override
                        public void onClosed() {
                            InterstitialAds.load(SettingActivity.this);
                            // This screen is not finished here, so going back from ActivityChange
                            // returns to it.
                            startActivity(new Intent(SettingActivity.this, ActivityChange.class));
                        }
                    });
                    return;
                }
                Toast.makeText(this, "Please enable Service", Toast.LENGTH_SHORT).show();
                return;
            case R.id.ll_record:
                InterstitialAds.show(SettingActivity.this, new InterstitialAds.InterstitialCallback() {
                    @Override
                    public void onClosed() {
                        InterstitialAds.load(SettingActivity.this);
                        startActivity(new Intent(SettingActivity.this, ActivityVideoSetting.class));

                    }
                });
                return;
            case R.id.ll_custom_controls:

                InterstitialAds.show(SettingActivity.this, new InterstitialAds.InterstitialCallback() {
                    @Override
                    public void onClosed() {
                        InterstitialAds.load(SettingActivity.this);
                        startActivity(new Intent(SettingActivity.this, ActivityApp.class));

                    }
                });
                return;
            case R.id.ll_wallpaper:
                new BackgroundDialog(this, SettingActivity.this).show();
                return;
            default:
        }
    }

    // saves the layout size, then starts or stops the overlay service
    public final Runnable serviceToggleTask = new Runnable() {
        @Override
        public void run() {
            SettingActivity start = SettingActivity.this;
            // Both sizes are 0 before ll_main has been laid out. The size is only saved when both
            // are non-zero, so in that case the stored "width" and "height" keep their earlier
            // values.
            int width = mainLayout.getWidth();
            int height = mainLayout.getHeight();
            if (width != 0 && height != 0) {
                start.getSharedPreferences("preference", MODE_PRIVATE).edit().putInt("width", width).apply();
                start.getSharedPreferences("preference", MODE_PRIVATE).edit().putInt("height", height).apply();
            }
            // Which call runs depends on enabled at this moment, so only the switch's final state
            // matters.
            if (enabled) {
                startService(new Intent(SettingActivity.this, ServiceM.class));
            } else {
                stopService(new Intent(SettingActivity.this, ServiceM.class));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        handler = new Handler();
        mainLayout = findViewById(R.id.ll_main);
        SwitchButton enable = findViewById(R.id.sw_ena);
        SwitchButton vibration = findViewById(R.id.sw_vibration);
        // Both switches are set before their listeners are attached, so these starting values are
        // not written back to the store and do not schedule the service task.
        enable.setChecked(AppUtils.isEnabled(this));
        // Vibration counts as on when nothing has been stored yet.
        vibration.setChecked(getSharedPreferences("preference", MODE_PRIVATE).getBoolean("vibration", true));
        enable.setOnCheckedChangeListener(this);
        vibration.setOnCheckedChangeListener(this);
        // Starts or stops the service directly from the stored state, with no delay and without
        // saving the layout size.
        if (AppUtils.isEnabled(this)) {
            startService(new Intent(this, ServiceM.class));
        } else {
            stopService(new Intent(this, ServiceM.class));

        }

        backImage = findViewById(R.id.imgBack);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        // Loaded once here. After that, each onClosed callback in this class loads the next
        // interstitial.
        InterstitialAds.load(this);
        NativeBannerAds.loadAdMobNativeBanner(SettingActivity.this, (FrameLayout) findViewById(R.id.top_native), (NativeAdLayout) findViewById(R.id.top_fb_native));
        NativeAds.loadAdMobNativeFull(SettingActivity.this, (FrameLayout) findViewById(R.id.native_banner), (NativeAdLayout) findViewById(R.id.fb_native_banner));

        LottieAnimationView lottieAnimationView = findViewById(R.id.lottieAnimationView);

        lottieAnimationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The animation only shows an interstitial and loads the next one. It opens no
                // screen.
                InterstitialAds.show(SettingActivity.this, new InterstitialAds.InterstitialCallback() {
                    @Override
                    public void onClosed() {
                        InterstitialAds.load(SettingActivity.this);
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
    public void onResume() {
        super.onResume();
    }
}
