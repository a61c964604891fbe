package com.telneren.creations.assistivetouch.receivers.services;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

public class NavigationService extends AccessibilityService {

    /**
     * Set once the user enables the accessibility service, and null before that and after it is
     * unbound or destroyed. Callers rely on the resulting exception to fall back to the settings
     * screen.
     */
    public static NavigationService instance;

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        instance = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
