/*
 * Shared layout and flow for the permission guide screens. onCreate fills the text from
 * guideText(); a tap on the button starts the intent from settingsIntent() and finishes this
 * activity. A subclass only has to return a string resource and an intent.
 */
package com.telneren.creations.assistivetouch.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telneren.creations.assistivetouch.R;

/**
 * A screen that tells which permission an action lacks; its button opens the settings screen that grants it
 * and closes this one. Subclasses give the text and the settings intent.
 */
public abstract class PermissionGuideActivity extends AppCompatActivity implements View.OnClickListener {

    /** The guide text shown. */
    protected abstract int guideText();

    /** The settings screen the button opens. */
    protected abstract Intent settingsIntent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide);
        TextView guideText = findViewById(R.id.permission_guide_text);
        // Calls the abstract method that has the same name as the local view; it returns a string
        // resource id from the subclass.
        guideText.setText(guideText());
        Button openButton = findViewById(R.id.permission_guide_open);
        // The activity is its own listener; it is set on this one button only.
        openButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        startActivity(settingsIntent());
        // Finishing right after starting the settings screen means back from settings skips this
        // guide.
        finish();
    }
}
