/*
 * Turns raw touches into taps and long presses for a ControlListener, and shows or hides the tile
 * with animations as a vertical offset changes. Both press stages run through one Handler and one
 * Runnable, so a single removeCallbacks cancels whichever stage is pending.
 */
package app.overlay.tiles;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import com.telneren.creations.assistivetouch.R;

import app.util.AppUtils;

public class BaseTile extends SlidingPanel {

    public ControlListener listener;
    public Vibrator vibrator;

    public final Handler handler = new Handler();
    public final Runnable longPressRunnable;
    public boolean longPressFired;
    public boolean holdPending;

    public BaseTile(Context context) {
        super(context);

        // A press runs this twice. At 100 ms after ACTION_DOWN it plays the touch animation and
        // reposts itself, and 660 ms later, about 760 ms after the press, it reports the long
        // press and vibrates. With no listener the second run does nothing.
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                if (holdPending) {
                    holdPending = false;
                    playTouchAnimation();
                    handler.postDelayed(this, 660);
                } else if (listener != null) {
                    longPressFired = true;
                    listener.doActionLongClick(BaseTile.this);
                    AppUtils.vibrateShort(vibrator);
                }
            }
        };
    }

    @SuppressLint("WrongConstant")
    @Override
    public void updateTranslation(int y) {
        super.updateTranslation(y);

        // A negative offset hides a visible tile with an animation, and any other offset shows an
        // invisible one. GONE tiles are left alone.
        if (y < 0) {
            if (getVisibility() == VISIBLE) {
                setVisibility(INVISIBLE);
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.hide_view_big));
            }
        } else if (getVisibility() == INVISIBLE) {
            setVisibility(VISIBLE);
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.show_view_big));
        }
    }

    @SuppressLint("WrongConstant")
    public void updateDragPosition(int y) {
        // With the inherited scale 8 and y 100, the tile moves 8 * sqrt(100) = 80. Below 80 it is
        // hidden with no animation.
        if (y >= 80) {
            if (getVisibility() == INVISIBLE) {
                setVisibility(VISIBLE);
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.show_view_big));
            }

            translation = (int) (scale * Math.sqrt(y));
            setTranslationY(translation);

        } else if (getVisibility() == VISIBLE) {
            setVisibility(INVISIBLE);
        }
    }

    public void playTouchAnimation() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_touch_view));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            longPressFired = false;
            holdPending = true;
            handler.postDelayed(longPressRunnable, 100);

        } else if (action == MotionEvent.ACTION_UP) {
            if (!longPressFired) {
                handler.removeCallbacks(longPressRunnable);
            }

            if (!longPressFired && listener != null) {
                listener.doActionClick(this);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(longPressRunnable);
        }

        // Consuming every event keeps the later UP and CANCEL events coming to this view.
        return true;
    }
}
