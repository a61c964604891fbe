/*
 * Turns vertical drags into a 0–100 percent shown by a SliderTrack child. value holds the
 * committed percent that each drag starts from, while track.percent follows the finger live and is
 * copied into value on release. On touch-down, a two-stage timer is posted: after 100 ms it plays
 * the touch animation, and after another 660 ms it fires the listener's long click, but only if
 * the finger has stayed within 50 px. The timer is cancelled on the fifth move event or on
 * release. SliderTrack draws a dark upper part and a light lower part split at the percent, plus
 * optional icons in a bottom square.
 */
package app.overlay.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.telneren.creations.assistivetouch.R;

import app.util.AppUtils;

/**
 * Vertical slider tile. Dragging sets a 0–100 percent on the track and reports each change through
 * barProgressChanged.
 */
public class ValueSlider extends BaseTile {

    public final SliderTrack track;
    public int value;
    public int moveDistance;

    public ValueSlider(Context context) {
        super(context);

        track = new SliderTrack(context);
        // value starts at the track's default of 50, so both agree before any touch.
        value = track.percent;
        addView(track, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public int getValue() {
        return value;
    }

    /**
     * The first run, at 100 ms, clears holdPending, animates, and reschedules itself. The second
     * run, at about 760 ms after touch-down, reports the long click only when moveDistance is
     * below 50; otherwise it does nothing.
     */
    public final Runnable sliderLongPressRunnable = new Runnable() {

        @Override
        public void run() {
            if (holdPending) {
                holdPending = false;
                handler.postDelayed(this, 660L);
                playTouchAnimation();
            } else if (listener != null && moveDistance < 50) {
                longPressFired = true;
                listener.doActionLongClick(ValueSlider.this);
                AppUtils.vibrateShort(vibrator);
            }
        }
    };

    public int downY;
    public int downX;
    public int moveCount;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The per-gesture state is reset so that the movement and long-press results of an
                // earlier touch cannot carry over.
                longPressFired = false;
                moveDistance = 0;
                moveCount = 0;
                holdPending = true;
                handler.postDelayed(sliderLongPressRunnable, 100L);
                downY = (int) event.getY();
                downX = (int) event.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // After a long press has fired, the runnable has already finished its last run, so
                // only a pending one needs removing.
                if (!longPressFired) {
                    handler.removeCallbacks(sliderLongPressRunnable);
                }

                // Commits the dragged percent only on release or cancel. During a drag, value
                // stays the percent from the start, so each move is measured from that fixed base.
                value = track.percent;
                break;
            case MotionEvent.ACTION_MOVE:
                // moveDistance records the largest single-axis offset from the down point, and it
                // stops updating once it reaches 50, which already rules out the long press.
                if (moveDistance < 50) {
                    int dx = (int) (event.getX() - downX);
                    int dy = (int) (event.getY() - downY);
                    if (moveDistance < Math.abs(dx)) {
                        moveDistance = Math.abs(dx);
                    }
                    if (moveDistance < Math.abs(dy)) {
                        moveDistance = Math.abs(dy);
                    }
                }

                moveCount++;
                // The fifth move event cancels the long press even when the finger has barely
                // moved, so a slow drag cannot trigger it.
                if (moveCount == 5) {
                    handler.removeCallbacks(sliderLongPressRunnable);
                }

                // The pixel position is the base percent converted to pixels plus the upward
                // travel since touch-down; for example, height 400, value 50 and a finger moving
                // from y 300 to 200 gives 100 + 200 = 300 px, which becomes 75 percent.
                int value = (int) (-event.getY() + this.downY) + (this.value * getHeight()) / 100;
                if (value < 0) {
                    value = 0;
                }
                if (value > getHeight()) {
                    value = getHeight();
                }
                track.setValue((value * 100) / getHeight());
                if (listener != null) {
                    listener.barProgressChanged(getId(), (value * 100) / getHeight());
                }
                break;
        }

        return true;
    }

    /**
     * Takes drawable resource ids; the track decodes them in order into its icon bitmaps.
     */
    public void setIdIm(int[] items) {
        track.setIdIm(items);
    }

    /**
     * Sets the committed base and the shown percent together, so the next drag starts from this
     * value.
     */
    public void setValue(int value) {
        this.value = value;
        track.setValue(value);
    }

    public class SliderTrack extends View {
        public final Rect bottomRect = new Rect();
        public final Rect topRect = new Rect();
        public int percent = 50;
        public Bitmap topBitmap;
        public Bitmap bottomBitmap;
        public Rect iconRect;
        public Bitmap[] iconBitmaps;

        public SliderTrack(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // The two backgrounds are built once, at the first draw, at the view's size then.
            // iconRect is a square as wide as the view, sitting at its bottom.
            if (topBitmap == null) {
                iconRect = new Rect(0, getHeight() - getWidth(), getWidth(), getHeight());
                Paint busyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                busyPaint.setColor(Color.BLACK);
                busyPaint.setAlpha(0x80);
                Paint availablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                availablePaint.setColor(Color.WHITE);
                availablePaint.setAlpha(0xe6);
                int radius = getWidth() / 3;
                if (radius == 0) {
                    radius = (int) (getResources().getDimension(R.dimen.radius));
                }

                topBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas temp = new Canvas(topBitmap);
                temp.drawPath(AppUtils.createRoundedRectPath(0, 0, getWidth(), getHeight(), radius, radius, true, true, true, true), busyPaint);

                bottomBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                temp = new Canvas(bottomBitmap);
                temp.drawPath(AppUtils.createRoundedRectPath(0, 0, getWidth(), getHeight(), radius, radius, true, true, true, true), availablePaint);
            }
            // The split line sits (100 - percent) percent down the view; for example, percent 75
            // with height 400 draws rows 0–100 from the dark bitmap and rows 100–400 from the
            // light one. Using the same rect as source and destination draws just that slice in
            // place.
            topRect.set(0, 0, getWidth(), (100 - percent) * getHeight() / 100);
            bottomRect.set(0, (100 - percent) * getHeight() / 100, getWidth(), getHeight());
            canvas.drawBitmap(topBitmap, topRect, topRect, null);
            canvas.drawBitmap(bottomBitmap, bottomRect, bottomRect, null);

            if (iconBitmaps != null) {
                // With exactly four icons, index 2 is drawn when percent is at most 2 or above 40;
                // index 1 is drawn over it in every case.
                if (iconBitmaps.length == 4) {
                    if (percent <= 2 || percent > 40) {
                        canvas.drawBitmap(iconBitmaps[2], null, iconRect, null);
                    }
                }
                canvas.drawBitmap(iconBitmaps[1], null, iconRect, null);
            }
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
        }

        public void setIdIm(int[] items) {
            iconBitmaps = new Bitmap[items.length];
            for (int i = 0; i < items.length; i++) {
                iconBitmaps[i] = BitmapFactory.decodeResource(getResources(), items[i]);
            }
        }

        public void setValue(int value) {
            percent = value;
            invalidate();
        }
    }
}
