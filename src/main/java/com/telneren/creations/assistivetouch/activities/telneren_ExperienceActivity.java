/*
 * Presents a feedback form with title and description fields and a send button, whose click goes
 * to a listener that receives this activity. While the screen is created, the soft keyboard is
 * kept hidden. A multi-line text of device brand, model, SDK level, app version name and Android
 * release is built into the public deviceInfo field, with one 'LABEL: value' line each. A native
 * banner ad is loaded into the bottom slot.
 */
package com.telneren.creations.assistivetouch.activities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telneren.creations.assistivetouch.R;

import app.ads.NativeBannerAds;
import app.ui.FeedbackEmailClickListener;

public class telneren_ExperienceActivity extends AppCompatActivity {

    public EditText descriptionField;
    public EditText titleField;
    public Button sendButton;
    public StringBuilder deviceInfo;


    /**
     * Back closes the form directly; no interstitial is shown here.
     */
    @Override
    public void onBackPressed() {

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_experience);

        TextView titleText = findViewById(R.id.TitleText);
        TextView descriptionTitle = findViewById(R.id.DescriptionTitle);
        titleField = findViewById(R.id.TextTitle);
        descriptionField = findViewById(R.id.TextDescription);

        sendButton = findViewById(R.id.SendEmail);
        sendButton.setOnClickListener(new FeedbackEmailClickListener(telneren_ExperienceActivity.this));

        // The hidden state is set on the window, and if a view already has focus the keyboard is
        // also dismissed explicitly; any exception there is only logged, so the form still opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Each entry ends with a newline, so the builder holds lines such as 'BRAND: x' then
        // 'MODEL: y' in this fixed order, and the text ends with a trailing newline.
        deviceInfo = new StringBuilder();
        deviceInfo.append("BRAND: ")
                .append(Build.BRAND)
                .append("\n");
        deviceInfo.append("MODEL: ")
                .append(Build.MODEL)
                .append("\n");
        deviceInfo.append("SDK:  ")
                .append(Build.VERSION.SDK)
                .append("\n");

        // The installed build's version name, read from packageInfo.
        deviceInfo.append("Version NAME: ")
                .append(packageInfo.versionName)
                .append("\n");
        deviceInfo.append("Version Code: ")
                .append(Build.VERSION.RELEASE)
                .append("\n");

        NativeBannerAds.loadAdMobNativeBanner(this,findViewById(R.id.bottom_banner_exp),findViewById(R.id.fb_bottom_banner_ex));
    }



}
