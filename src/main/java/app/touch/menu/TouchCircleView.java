/*
 * Draws a circular button: an oval background in a set color, with a bitmap icon scaled into its
 * center. Touches drive a small timer. A press starts the runnable, which plays the listener's
 * touch animation and, if the finger is still held, fires a long click with a short vibration.
 * Releasing earlier fires a normal click instead. The listener must be a NetworkTilesPanel,
 * because each use casts it to that type.
 */
package app.touch.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.telneren.creations.assistivetouch.R;

import app.overlay.tiles.BaseTile;
import app.overlay.tiles.NetworkTilesPanel;
import app.util.AppUtils;

public class TouchCircleView extends View {

    public Rect bounds;
    public boolean pressed;
    public final Handler handler = new Handler();
    public boolean longPressed;
    public int imageRes;
    public Bitmap icon;
    public int color;
    public boolean touchEnabled = true;
    public TouchListener listener;

    public TouchCircleView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Bounds are computed on the first draw and then reused. The padding is 29% of the width,
        // so a 100 px square view draws the icon in the rect from 29 to 71.
        if (bounds == null) {
            int padding = ((getWidth() * 29) / 100);
            final int startx = padding;
            final int starty = padding;

            final int stopx = getWidth() - padding;
            final int stopy = getHeight() - padding;
            bounds = new Rect(startx, starty, stopx, stopy);
        }

        if (icon != null) {
            canvas.drawBitmap(icon, null, bounds, null);
        }
    }

    // First run plays the touch animation; if the finger is still down on the next run, it counts as a long press
    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Timing: the finger goes down at 0 ms. This first run, at 100 ms, clears pressed and
            // reschedules itself, so the second run, at 800 ms, finds pressed false and marks a
            // long press.
            if (pressed) {
                pressed = false;
                handler.postDelayed(this, 700);
                if (listener != null) {
                    ((NetworkTilesPanel) listener).playTouchAnimation();
                }
            } else {
                if (listener != null) {
                    longPressed = true;
                    BaseTile tile = (NetworkTilesPanel) listener;
                    AppUtils.vibrateShort(tile.vibrator);
                    tile.listener.doActionLongClick(tile);
                }

            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {

            longPressed = false;
            pressed = true;
            handler.postDelayed(runnable, 100);

        } else if (action == MotionEvent.ACTION_UP) {

            // After a long press the runnable has already finished, and longPressed also keeps the
            // normal click from firing on release.
            if (!longPressed) {
                handler.removeCallbacks(runnable);
            }

            if (listener != null && !longPressed)
                ((NetworkTilesPanel) listener).controlListener.doActionClick(this);
        } else if (action == MotionEvent.ACTION_CANCEL) {

            // A cancelled touch is no press: the pending run must not turn into a long press.
            handler.removeCallbacks(runnable);
        }

        // Returning false when touch is disabled lets the view decline the gesture.
        return touchEnabled;
    }

    public void setColor(int c) {
        // Rebuilds the oval only when the color changes. Since color starts at 0, a first call
        // with 0 leaves the view without a background.
        if (color != c) {
            color = c;
            Context context = getContext();
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            int size = (int) (4 * context.getResources().getDimension(R.dimen.hori));
            shape.setSize(size, size);
            shape.setColor(c);
            setBackground(shape);
        }
    }

    public void setIm(int res) {
        // The same guard applies to the icon: imageRes starts at 0, and the bitmap is decoded once
        // for each new resource.
        if (imageRes != res) {
            imageRes = res;
            icon = BitmapFactory.decodeResource(getResources(), res);
            invalidate();
        }
    }

    public void setItfCon(TouchListener listener) {
        this.listener = listener;
    }

    public void setTouch(boolean touch) {
        touchEnabled = touch;
    }

    public interface TouchListener {
    }
}
