/*
 * Posted by TouchListener 200 ms after a first tap; if no second tap has reset the shared click
 * counter to zero meanwhile, it clears the counter and runs the single-tap action.
 */
package com.telneren.creations.assistivetouch.receivers.services;

import android.view.View;

public class DelayedClickRunnable implements Runnable {
    public final TouchListener touchListener;
    public final View view;

    public DelayedClickRunnable(TouchListener touchListener, View view) {
        this.touchListener = touchListener;
        this.view = view;
    }

    @Override
    public void run() {
        if (touchListener.clickCount == 0) {
            // second click has already occurred, so do nothing
        } else {
            touchListener.clickCount = 0;
            touchListener.onClick(view);
        }
    }
}
