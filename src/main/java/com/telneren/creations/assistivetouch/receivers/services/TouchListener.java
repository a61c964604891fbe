/*
 * Drives the floating icon from raw touch events. Taps the service's gesture detector recognizes
 * are counted into single or double taps, while other down, move and up events drag the overlay
 * window and snap it to the closest screen edge on release. It reads and writes the service's
 * shared layout params, drag start points, screen size and handler.
 */
package com.telneren.creations.assistivetouch.receivers.services;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import app.prefs.AppPrefs;

public class TouchListener implements View.OnTouchListener {
    public final AssistiveTouchService service;
    /**
     * Taps since the last resolved gesture; a double tap here or DelayedClickRunnable sets it back
     * to zero.
     */
    public int clickCount;

    public TouchListener(AssistiveTouchService service) {
        this.service = service;
    }

    public void handleDoubleTap() {
        // Runs the action saved for gesture slot 2, cut at the first dot, so "ic_home_white.png"
        // becomes "ic_home_white".
        service.performAction(AppPrefs.getGestureAction(service, 2).split("[.]")[0]);
    }

    public void onClick(View v) {
        service.performAction(AppPrefs.getGestureAction(service, 1).split("[.]")[0]);
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            if (service.gestureDetector.onTouchEvent(event)) {
                // A tap skips the ACTION_UP case below, so the fade stopped at touch-down is
                // scheduled again here.
                service.handler.postDelayed(service.hideIconRunnable, 2000L);
                clickCount++;
                Handler handler = new Handler();
                DelayedClickRunnable delayedRunnable = new DelayedClickRunnable(this, v);
                // A first tap waits 200 ms for a possible second; a second tap inside that window
                // fires the double-tap action at once and zeroes the counter, so the pending
                // runnable then does nothing.
                if (clickCount == 1) {
                    handler.postDelayed(delayedRunnable, 200);
                } else if (clickCount == 2) {
                    clickCount = 0;
                    handleDoubleTap();
                }
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    service.handler.removeCallbacks(service.hideIconRunnable);
                    AssistiveTouchService.assistiveIcon.setAlpha(1.0f);
                    service.touchDownRawX = (int) event.getRawX();
                    service.touchDownRawY = (int) event.getRawY();
                    service.startX = service.layoutParams.x;
                    service.startY = service.layoutParams.y;
                    break;
                case MotionEvent.ACTION_UP:
                    // snap the icon to the nearest screen edge
                    int currentX = service.layoutParams.x;
                    int currentY = service.layoutParams.y;
                    // Distances to the left, top, right and bottom edges; the first smallest wins
                    // on ties. On a 1080x2340 screen with x 100 and y 1000 they are 100, 1000,
                    // 980, 1340, so the icon moves to x 0.
                    int[] distances = {currentX, currentY, service.screenWidth - currentX, service.screenHeight - currentY};
                    int minIndex = 0;
                    for (int i = 1; i < distances.length; i++) {
                        if (distances[i] < distances[minIndex]) {
                            minIndex = i;
                        }
                    }
                    if (minIndex == 0) {
                        service.layoutParams.x = 0;
                    } else if (minIndex == 1) {
                        service.layoutParams.y = 0;
                    } else if (minIndex == 2) {
                        // Subtracting the layout size keeps the whole icon on screen at the right
                        // or bottom edge.
                        service.layoutParams.x = service.screenWidth - service.rootLayout.getWidth();
                    } else if (minIndex == 3) {
                        service.layoutParams.y = service.screenHeight - service.rootLayout.getHeight();
                    }
                    service.windowManager.updateViewLayout(service.rootLayout, service.layoutParams);
                    service.handler.postDelayed(service.hideIconRunnable, 2000L);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The new position is the drag start plus the finger's raw offset: down at
                    // (500, 800) from (1000, 585) and moving to (450, 900) gives (950, 685).
                    int newX = (int) event.getRawX() - service.touchDownRawX;
                    int newY = (int) event.getRawY() - service.touchDownRawY;
                    service.layoutParams.x = service.startX + newX;
                    service.layoutParams.y = service.startY + newY;
                    service.windowManager.updateViewLayout(service.rootLayout, service.layoutParams);
                    break;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
