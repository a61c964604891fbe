/*
 * Lets the user drag the recorder's overlay window by shifting its layout position with the
 * finger. On press it records the window's starting offset and the raw screen touch point; on each
 * move it sets the offset to start plus finger travel and pushes the layout to the WindowManager.
 */
package app.overlay;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.telneren.creations.assistivetouch.screenrecorder.service.RecorderScreenService;

public class DragTouchListener implements View.OnTouchListener {

    public final RecorderScreenService service;
    public final WindowManager.LayoutParams params;
    public WindowManager.LayoutParams currentParams;

    public int startX, startY;
    public float downRawX, downRawY;

    public DragTouchListener(RecorderScreenService service, WindowManager.LayoutParams params) {
        this.service = service;
        this.params = params;
        this.currentParams = params;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = currentParams.x;
                startY = currentParams.y;
                downRawX = motionEvent.getRawX();
                downRawY = motionEvent.getRawY();
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;

            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are screen-relative, so moving the window does not shift them.
                // Example: window x=50, press at rawX=200, move to rawX=260 gives x=110.
                params.x = startX + (int) (motionEvent.getRawX() - downRawX);
                params.y = startY + (int) (motionEvent.getRawY() - downRawY);
                // currentParams is the same object as params unless reassigned, so the new x and y
                // apply here.
                service.windowManager.updateViewLayout(service.overlayView, currentParams);
                return false;

            default:
                return false;
        }
    }
}
