package com.telneren.creations.assistivetouch.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telneren.creations.assistivetouch.R;

/**
 * Opened when a back, recents, power or notifications action fails because NavigationService is not
 * enabled; the button opens the accessibility settings.
 */
public class PermissionBackActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide);
        TextView guideText = findViewById(R.id.permission_guide_text);
        guideText.setText(R.string.permission_accessibility_guide);
        Button openButton = findViewById(R.id.permission_guide_open);
        openButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        startActivity(intent);
        finish();
    }
}
