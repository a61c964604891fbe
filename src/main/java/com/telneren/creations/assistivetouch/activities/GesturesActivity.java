/*
 * Lists the action set for each of three gestures (code 1 single tap, 2 double tap, 3 long press)
 * and opens a TaskPickerDialog to change one. Each label shows the text after the first dot of the
 * name that AppPrefs.getGestureName returns for that code. All three label views are handed to
 * every dialog. A single lastClickTime debounces the three rows and the back image together. Back,
 * up and the back image show an interstitial and then finish.
 */
package com.telneren.creations.assistivetouch.activities;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telneren.creations.assistivetouch.R;

import app.ads.InterstitialAds;
import app.ads.NativeAds;
import app.ads.NativeBannerAds;
import app.overlay2.TaskPickerDialog;
import app.prefs.AppPrefs;

public class GesturesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled in onCreate and passed as a group to each TaskPickerDialog.
     */
    public TextView oneClickText, doubleClickText, longPressText;
    /**
     * Elapsed-realtime of the last accepted tap. It is shared by the rows and the back image, so
     * any of them blocks all of them for 1000 ms.
     */
    public long lastClickTime = 0;


    @Override
    public void onBackPressed() {
        // The ad reloads when it is closed; finish() does not wait for that.
        InterstitialAds.show(this, new InterstitialAds.InterstitialCallback() {
            @Override
            public void onClosed() {
                InterstitialAds.load(GesturesActivity.this);
            }
        });
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gestures);
        overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
        // A missing action bar throws here; the exception is swallowed, leaving the title and up
        // arrow unset.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(R.string.title_gestures_setting);
        } catch (Exception e) {
        }

        try {
            oneClickText = findViewById(R.id.txt_value_one_click);
            doubleClickText = findViewById(R.id.txt_value_double_click);
            longPressText = findViewById(R.id.txt_value_long_press);
            // split("[.]")[1] keeps the text between the first and second dots, so a name such as
            // "a.Home" shows "Home". A name with no dot throws ArrayIndexOutOfBoundsException,
            // which the catch swallows, so that label and the ones after it keep their layout
            // text.
            oneClickText.setText(AppPrefs.getGestureName(getApplicationContext(), 1).split("[.]")[1]);
            doubleClickText.setText(AppPrefs.getGestureName(getApplicationContext(), 2).split("[.]")[1]);
            longPressText.setText(AppPrefs.getGestureName(getApplicationContext(), 3).split("[.]")[1]);

        } catch (Exception e) {
        }

        try {
            // All three rows route to onClick(View), which tells them apart by view id.
            findViewById(R.id.layout_line_one_click).setOnClickListener(this);
            findViewById(R.id.layout_line_double_click).setOnClickListener(this);
            findViewById(R.id.layout_line_long_click).setOnClickListener(this);
        }catch (Exception e) {
            
        }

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

        // Preloads the interstitial used by onBackPressed and the animation view.
        InterstitialAds.load(this);

        NativeAds.loadAdMobNativeFull(this, findViewById(R.id.top_native),findViewById(R.id.top_fb_native));
        NativeBannerAds.loadAdMobNativeBanner(this, findViewById(R.id.native_banner),findViewById(R.id.fb_native_banner));


        findViewById(R.id.lottieAnimationView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialAds.show(GesturesActivity.this, new InterstitialAds.InterstitialCallback() {
                    @Override
                    public void onClosed() {
                        InterstitialAds.load(GesturesActivity.this);
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View view) {
        // Maps the row id to a gesture code (double 2, long 3, single 1), with a 1000 ms debounce
        // on the shared timestamp. Any other id does nothing.
        switch (view.getId()) {
            case R.id.layout_line_double_click:{
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                this.showGestureDialog(2);
                return;
            }

            case R.id.layout_line_long_click:{
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                this.showGestureDialog(3);
                return;
            }


            case R.id.layout_line_one_click:{
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                this.showGestureDialog(1);
                return;
            }

            default:
                return;
        }
    }

    public final void showGestureDialog(int gesture) {
        // The gesture code chooses which gesture the dialog edits.
        TaskPickerDialog dialog = new TaskPickerDialog(this, gesture, 3, this.oneClickText, this.doubleClickText, this.longPressText);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }
}
