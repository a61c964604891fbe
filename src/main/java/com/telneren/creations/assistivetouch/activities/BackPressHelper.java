/*
 * Holds a single static method with an empty body, so calling it changes no state and has no
 * effect.
 */
package com.telneren.creations.assistivetouch.activities;

/**
 * Called by the icon, animated icon, animation and background image screens after they finish on
 * back. The callers pass nothing and use no result, so there is nothing left for it to act on.
 */
public class BackPressHelper {

    public static void handleBackPressed() {
    }
}
