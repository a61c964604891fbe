/*
 * Sends the user to the system list where apps are granted Do Not Disturb access.
 */
package com.telneren.creations.assistivetouch.activities;

import android.content.Intent;
import android.provider.Settings;

import com.telneren.creations.assistivetouch.R;

/**
 * Opened when a ringer or volume action lacks Do Not Disturb access; the button opens the
 * notification-policy access settings.
 */
public class PermissionVolumeActivity extends PermissionGuideActivity {

    @Override
    protected int guideText() {
        return R.string.permission_volume_guide;
    }

    @Override
    protected Intent settingsIntent() {
        // This screen lists every app that asks for the access; it takes no package.
        return new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
    }
}
