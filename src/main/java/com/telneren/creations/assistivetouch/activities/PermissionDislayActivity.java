/*
 * Shows a short explanation while the user is elsewhere in the system settings. Its single button
 * only closes it and requests nothing.
 */
package com.telneren.creations.assistivetouch.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.telneren.creations.assistivetouch.R;

/**
 * Shown beside the system's overlay settings: tells the user to allow the app to display over other
 * apps. "Got it" closes it.
 */
public class PermissionDislayActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_display);
        // finish removes this screen, which reveals whatever screen sits beneath it.
        findViewById(R.id.btn_got_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
