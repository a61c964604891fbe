/*
 * Shows the usage-access guide layout; its OK button finishes the activity, with taps within 1000
 * ms of the last accepted one ignored. onBackPressed is overridden with an empty body, so the
 * system back key does not close this screen, and OK is the only exit in this code.
 */
package com.telneren.creations.assistivetouch.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.telneren.creations.assistivetouch.R;

public class GuideActivity extends Activity {

    public long lastClickTime = 0;


    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_access);

        findViewById(R.id.na_guide_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                finish();
            }
        });
    }
}
