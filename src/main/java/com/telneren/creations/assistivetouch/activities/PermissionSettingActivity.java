package com.telneren.creations.assistivetouch.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telneren.creations.assistivetouch.R;

/**
 * Opened when the quick menu needs write-settings permission; the button opens that system screen
 * for this app.
 */
public class PermissionSettingActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide);
        TextView guideText = findViewById(R.id.permission_guide_text);
        guideText.setText(R.string.permission_write_settings_guide);
        Button openButton = findViewById(R.id.permission_guide_open);
        openButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
        finish();
    }
}
