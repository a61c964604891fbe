/*
 * Points the user to the accessibility settings, where the service that carries out the back,
 * recents, power and notification actions can be turned on.
 */
package com.telneren.creations.assistivetouch.activities;

import android.content.Intent;
import android.provider.Settings;

import com.telneren.creations.assistivetouch.R;

/**
 * Opened when a back, recents, power or notifications action fails because NavigationService is not
 * enabled; the button opens the accessibility settings.
 */
public class PermissionBackActivity extends PermissionGuideActivity {

    @Override
    protected int guideText() {
        return R.string.permission_accessibility_guide;
    }

    @Override
    protected Intent settingsIntent() {
        // Opens the general accessibility list, not a page for this app alone.
        return new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
    }
}
