/*
 * Sends the user to the system screen that lets this app change system settings.
 */
package com.telneren.creations.assistivetouch.activities;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.telneren.creations.assistivetouch.R;

/**
 * Opened when the quick menu needs write-settings permission; the button opens that system screen
 * for this app.
 */
public class PermissionSettingActivity extends PermissionGuideActivity {

    @Override
    protected int guideText() {
        return R.string.permission_write_settings_guide;
    }

    @Override
    protected Intent settingsIntent() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // A package: URI with the app's own name opens that screen for this app rather than as a
        // list of all apps.
        intent.setData(Uri.parse("package:" + getPackageName()));
        return intent;
    }
}
