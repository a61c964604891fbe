/*
 * Shows a checklist of four grants: overlay drawing, notification policy access, writing system
 * settings, and four runtime permissions (storage read and write, audio, camera). onResume sets
 * each row's alpha to 1.0 when the grant is missing and 0.5 when it is present. onClick treats
 * that alpha as state and acts only on rows at 1.0. When every check passes on resume, an
 * interstitial is shown; when it closes, the app moves to SettingActivity and this screen
 * finishes.
 */
package com.telneren.creations.assistivetouch.controlcenter;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.NativeAdLayout;
import com.telneren.creations.assistivetouch.R;

import app.ads.InterstitialAds;
import app.ads.NativeBannerAds;

public class MainActivity_ControlCenter extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate, which always runs before the first onResume that reads it.
     */
    public NotificationManager notificationManager;
    public TextView overlayStatusText;
    public TextView notificationStatusText;
    public TextView permissionStatusText;
    public TextView settingStatusText;

    @Override
    public void onClick(View view) {

        // Each case opens its settings screen only while the row is at full alpha, so rows for
        // grants already given do nothing.
        switch (view.getId()) {

            case R.id.tv_alert:
                if (overlayStatusText.getAlpha() == 1.0f) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The system screen gives no result back here. The row is checked again in
                        // onResume when the user returns.
                        startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName())));
                    }
                }
                break;

            case R.id.tv_setting:
                if (settingStatusText.getAlpha() == 1.0f) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                }
                break;

            case R.id.tv_per:
                if (permissionStatusText.getAlpha() == 1.0f) {
                    // Asks for the same four permissions that onResume checks, with request code
                    // 1. The row's alpha is updated again in onResume.
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.CAMERA"}, 1);
                }
                break;

            case R.id.tv_noti:
                // The literal 23 is API level M, the same bound the other rows use through the
                // constant.
                if (notificationStatusText.getAlpha() == 1.0f && Build.VERSION.SDK_INT >= 23) {
                    startActivity(new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        permissionStatusText = findViewById(R.id.tv_per);
        overlayStatusText = findViewById(R.id.tv_alert);
        settingStatusText = findViewById(R.id.tv_setting);
        notificationStatusText = findViewById(R.id.tv_noti);
        notificationStatusText.setOnClickListener(this);
        overlayStatusText.setOnClickListener(this);
        permissionStatusText.setOnClickListener(this);
        settingStatusText.setOnClickListener(this);

        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        // Fills two separate ad slots, one at the top and one as a banner, each with its own
        // FrameLayout and NativeAdLayout.
        NativeBannerAds.loadAdMobNativeBanner(MainActivity_ControlCenter.this, (FrameLayout) findViewById(R.id.top_native), (NativeAdLayout) findViewById(R.id.top_fb_native));
        NativeBannerAds.loadAdMobNativeBanner(MainActivity_ControlCenter.this, (FrameLayout) findViewById(R.id.native_banner), (NativeAdLayout) findViewById(R.id.fb_native_banner));
    }

    @Override
    public void onResume() {
        super.onResume();

        // stays true only when every permission and setting is already granted
        boolean first = true;

        // Every check sits inside this API 23 block. On older devices first stays true, and the
        // screen moves on at once.
        if (Build.VERSION.SDK_INT >= 23) {

            if (!Settings.canDrawOverlays(this)) {
                overlayStatusText.setAlpha(1.0f);
                first = false;
            } else {
                overlayStatusText.setAlpha(0.5f);
            }

            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                notificationStatusText.setAlpha(1.0f);
                first = false;
            } else {
                notificationStatusText.setAlpha(0.5f);
            }

            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.System.canWrite(this)) {
                    settingStatusText.setAlpha(1.0f);
                    first = false;

                } else {
                    settingStatusText.setAlpha(0.5f);
                }
            }

            String[] permissions;
            permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.CAMERA"};
            boolean status = true;
            int len = permissions.length;
            for (int i = 0; i < len; i++) {
                // Any one missing permission marks the whole row as pending.
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    status = false;
                }
            }

            // status ends true only if all four permissions passed the loop above.
            if (status) {
                permissionStatusText.setAlpha(0.5f);
            } else {
                permissionStatusText.setAlpha(1.0f);
                first = false;
            }
        }
        // Example: overlay and settings granted but camera denied. first is then false, the screen
        // stays, and only the permissions row stays at full alpha.
        if (first) {

            InterstitialAds.show(MainActivity_ControlCenter.this, new InterstitialAds.InterstitialCallback() {
                @Override
                public void onClosed() {
                    // Loads the next interstitial before leaving. The finish call means going back
                    // from SettingActivity does not return to this checklist.
                    InterstitialAds.load(MainActivity_ControlCenter.this);
                    startActivity(new Intent(MainActivity_ControlCenter.this, SettingActivity.class));
                    finish();
                }
            });

        }
    }
}
