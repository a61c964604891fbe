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
 * Opened when a ringer or volume action lacks Do Not Disturb access; the button opens the
 * notification-policy access settings.
 */
public class PermissionVolumeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide);
        TextView guideText = findViewById(R.id.permission_guide_text);
        guideText.setText(R.string.permission_volume_guide);
        Button openButton = findViewById(R.id.permission_guide_open);
        openButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        startActivity(intent);
        finish();
    }
}
