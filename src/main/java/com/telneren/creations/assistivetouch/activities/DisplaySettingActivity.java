/*
 * Settings screen for the floating icon: three radio buttons pick a page-change speed, and two
 * seek bars set icon size and transparency. Each change is written to preferences as soon as it is
 * made. While the activity is bound to AssistiveTouchService, size and transparency changes also
 * tell the running service to reapply them. The binding is made in onStart and released in onStop,
 * and only when AppPrefs reports the service as enabled; serviceBound guards every call into
 * service. The back key, the toolbar up arrow and the back image all go through onBackPressed,
 * which shows an interstitial ad and then finishes.
 */
package com.telneren.creations.assistivetouch.activities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.receivers.services.AssistiveTouchService;

import app.ads.InterstitialAds;
import app.ads.NativeAds;
import app.ads.NativeBannerAds;
import app.prefs.AppPrefs;

public class DisplaySettingActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    public SeekBar sizeSeekBar, alphaSeekBar;

    public AssistiveTouchService service;
    public RadioButton fastRadio, normalRadio, slowRadio;

    /**
     * Stores the service handed back by the binder and marks it bound. On disconnect only the flag
     * is cleared and service keeps its old reference, so callers must test serviceBound, not
     * service != null.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service_) {
            AssistiveTouchService.ServiceBinder binder = (AssistiveTouchService.ServiceBinder) service_;
            service = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            serviceBound = false;
        }
    };

    /**
     * True from onServiceConnected until onServiceDisconnected or onStop, whichever comes first.
     */
    public boolean serviceBound = false;
    /**
     * SystemClock.elapsedRealtime() of the last accepted tap. It is shared by the speed radios and
     * the back image, so a radio tap also blocks the back image for the next 1000 ms.
     */
    public long lastClickTime = 0;
    /**
     * Speed code: 0 fast, 1 normal, 2 slow. It starts at 0 whatever speed is saved and changes
     * only when a radio tap is accepted.
     */
    public int selectedSpeed = 0;

    @Override
    public void onBackPressed() {

        // The onClosed callback loads the next ad so a later show has one ready. finish() runs as
        // soon as show returns; it does not wait for onClosed.
        InterstitialAds.show(this, new InterstitialAds.InterstitialCallback() {
            @Override
            public void onClosed() {
                InterstitialAds.load(DisplaySettingActivity.this);
            }
        });
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_setting);
        // If the theme has no action bar, getSupportActionBar() returns null; the exception is
        // swallowed and the title and up arrow are skipped.
        try {
            overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
            getSupportActionBar().setTitle(getResources().getString(R.string.display_setting_title));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }
        sizeSeekBar = findViewById(R.id.sk_size);
        alphaSeekBar = findViewById(R.id.sk_alpha);
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        fastRadio = findViewById(R.id.rbFast);
        normalRadio = findViewById(R.id.rbNormal);
        slowRadio = findViewById(R.id.rbSlow);


        int pageSpeed = AppPrefs.getPageSpeed(this);
        Log.e("speed", "onCreate: Read page ==> " + pageSpeed);

        // Reads the saved code: 2 checks slow, 1 checks normal, and any other value, 0 included,
        // checks fast.
        if (pageSpeed == 2) {
            slowRadio.setChecked(true);
        } else if (pageSpeed == 1) {
            normalRadio.setChecked(true);
        } else {
            fastRadio.setChecked(true);
        }

        slowRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A repeat tap on the speed already chosen within 1000 ms of the last accepted
                // tap is dropped; another speed is always saved, as its radio shows it checked.
                // lastClickTime is shared by the three radios and the back image.
                if (selectedSpeed == 2 && SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                selectedSpeed = 2;
                Log.e("speed", "onClick: Speed ==> Slow");
                // The speed is saved on each accepted tap, so nothing is lost if the screen is
                // closed without any other step.
                AppPrefs.saveInt(DisplaySettingActivity.this, "page_change_speed", selectedSpeed);

            }
        });
        normalRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedSpeed == 1 && SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                selectedSpeed = 1;
                Log.e("speed", "onClick: Speed ==> Normal");
                AppPrefs.saveInt(DisplaySettingActivity.this, "page_change_speed", selectedSpeed);

            }
        });
        fastRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedSpeed == 0 && SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                selectedSpeed = 0;
                Log.e("speed", "onClick: Speed ==> Quick");
                AppPrefs.saveInt(DisplaySettingActivity.this, "page_change_speed", selectedSpeed);

            }
        });

        // The bar counts from the minimum size, so progress 0 means the minimum. For example, with
        // a minimum of 100, a stored max_size of 220 and an icon size of 150, max is 120 and
        // progress is 50. max_size is read directly from the "myapp" preferences file, not through
        // AppPrefs.
        sizeSeekBar.setMax(getSharedPreferences("myapp", MODE_PRIVATE).getInt("max_size", 220) - AppPrefs.getMinSize(this));
        sizeSeekBar.setProgress(AppPrefs.getIconSize(this) - AppPrefs.getMinSize(this));
        // The listener is attached after setProgress, so setting the starting position does not
        // call onProgressChanged or save anything.
        sizeSeekBar.setOnSeekBarChangeListener(this);

        // Progress 0..90 maps to a stored icon_transparent of 10..100, because onProgressChanged
        // adds 10. The default of 50 gives progress 40.
        alphaSeekBar.setMax(90);
        alphaSeekBar.setProgress(getSharedPreferences("myapp", MODE_PRIVATE).getInt("icon_transparent", 50) - 10);
        alphaSeekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                onBackPressed();
            }
        });

        // Preloads an interstitial for onBackPressed and the animation view to show.
        InterstitialAds.load(this);

        NativeBannerAds.loadAdMobNativeBanner(this, findViewById(R.id.top_native),findViewById(R.id.top_fb_native));
        NativeAds.loadAdMobNativeFull(this, findViewById(R.id.native_banner),findViewById(R.id.fb_native_banner));

        // Each tap shows an interstitial and reloads one on close, with no tap debounce.
        findViewById(R.id.lottieAnimationView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialAds.show(DisplaySettingActivity.this, new InterstitialAds.InterstitialCallback() {
                    @Override
                    public void onClosed() {
                        InterstitialAds.load(DisplaySettingActivity.this);
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow takes the same ad-then-finish path as the back key.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so both drags and programmatic changes save. Progress is turned
        // back into an absolute value before saving: size adds the minimum size, transparency adds
        // 10. Without a bound service, only the preference changes.
        switch (seekBar.getId()) {
            case R.id.sk_size:
                AppPrefs.saveInt(this, "icon_size", progress + AppPrefs.getMinSize(this));
                Log.e("size", "resizeAssistiveIcon: size ==> " + progress + AppPrefs.getMinSize(this));
                if (serviceBound) {
                    service.resizeAssistiveIcon();
                }
                break;

            case R.id.sk_alpha:
                AppPrefs.saveInt(this, "icon_transparent", progress + 10);
                if (serviceBound) {
                    service.applyIconTransparency();
                }
                break;

        }
    }

    /**
     * Empty because each step is already saved in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @SuppressLint("WrongConstant")
    @Override
    public void onStart() {
        super.onStart();
        // The connection arrives asynchronously, so serviceBound stays false, and seek bar changes
        // do not reach the service, until onServiceConnected runs.
        if (AppPrefs.isServiceEnabled(this)) {
            Intent intent = new Intent(this, AssistiveTouchService.class);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }


    /**
     * The binding is released under the same condition onStart made it, also when the service has
     * not connected yet or has died. onServiceDisconnected is not called on unbindService, so the
     * flag is cleared here to stop later calls on the unbound service.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (AppPrefs.isServiceEnabled(this)) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }
}
