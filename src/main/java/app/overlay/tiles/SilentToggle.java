/*
 * Builds a tile whose icon shows the silent state and can switch with a wipe animation. setSilent
 * changes the background and either swaps the icon at once or starts animRunnable on the icon's
 * handler. On each 10 ms tick, the runnable copies sourceBitmap into a new frameBitmap and cuts a
 * transparent circle, anchored at the top-right, out of it. The circle grows until its offset
 * reaches half the bitmap's diagonal, sourceBitmap is then switched to the new state's icon, and
 * the circle shrinks back to reveal it. onDraw only draws frameBitmap, scaled to the view.
 */
package app.overlay.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.telneren.creations.assistivetouch.R;

public class SilentToggle extends BaseTile {

    public final SilentIconView silentIcon;

    public SilentToggle(Context context) {
        super(context);
        this.silentIcon = new SilentIconView(getContext());

        setBackgroundResource(R.drawable.bg_black);
        addView(silentIcon, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        int padding = panelHeight * 22 / 400;
        setPadding(padding, padding, padding, padding);
    }

    /**
     * silent must be set before the runnable is posted, because the runnable reads it to choose
     * which icon to load at the midpoint of the animation.
     */
    public void setSilent(boolean isSilent, boolean animate) {
        if (isSilent) {
            setBackgroundResource(R.drawable.bg_black_press);
        } else {
            setBackgroundResource(R.drawable.bg_black);
        }

        silentIcon.silent = isSilent;
        if (animate) {
            silentIcon.animating = true;
            silentIcon.animOffset = 0;
            silentIcon.handler.post(silentIcon.animRunnable);
        } else {
            // Without animation, both bitmaps are set to the same decoded image, so the icon
            // changes on the next draw with no circle cut out.
            if (isSilent) {
                silentIcon.sourceBitmap = silentIcon.frameBitmap = BitmapFactory.decodeResource(silentIcon.getResources(), R.drawable.ic_silent_on);
            } else {
                silentIcon.sourceBitmap = silentIcon.frameBitmap = BitmapFactory.decodeResource(silentIcon.getResources(), R.drawable.ic_silent);
            }
            silentIcon.invalidate();
        }
    }

    public class SilentIconView extends View {
        public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Handler handler;
        public Bitmap sourceBitmap;
        public Bitmap frameBitmap;
        public boolean silent;
        public Rect clipRect;
        public int animOffset;
        public boolean animating;

        public final Runnable animRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable schedules its next tick first. It stops only through
                // removeCallbacks once the offset has shrunk to zero, and that call also drops the
                // tick just posted.
                handler.postDelayed(this, 10);

                if (animating) {
                    animOffset += 8;
                    // The grow phase ends at half the diagonal; for example, a 96 px wide bitmap
                    // gives about 67.9, which is passed on the ninth step of 8 (72), roughly 90 ms
                    // in.
                    if (animOffset >= sourceBitmap.getWidth() * Math.sqrt(2) / 2) {
                        animating = false;

                        if (silent) {
                            sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_silent_on);
                        } else {
                            sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_silent);
                        }
                    }
                } else {
                    // After the midpoint, the offset falls by the same step, so the circle shrinks
                    // over the newly loaded icon.
                    animOffset -= 8;
                    if (animOffset <= 0) {
                        handler.removeCallbacks(this);
                    }
                }

                // A fresh frame is made from sourceBitmap on every tick, so each circle is cut
                // into a clean copy rather than adding to the previous frame.
                frameBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
                Canvas canvas = new Canvas(frameBitmap);
                canvas.drawBitmap(sourceBitmap, 0, 0, null);

                if (animOffset > 0) {
                    // The circle's centre moves diagonally from the top-right corner, and its
                    // radius is three quarters of the width, e.g. 72 px for a 96 px bitmap.
                    canvas.drawCircle(sourceBitmap.getWidth() - animOffset, animOffset, sourceBitmap.getWidth() * 9 / 12, circlePaint);
                }
                invalidate();
            }
        };

        public SilentIconView(Context context) {
            super(context);
            // CLEAR mode makes the drawn circle erase pixels to transparent instead of painting
            // colour.
            circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_silent);
            frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_silent);
            handler = new Handler();
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // The destination rect is computed at the first draw from the view's size at that
            // moment and is reused for every later draw.
            if (clipRect == null) {
                clipRect = new Rect(0, 0, getWidth(), getHeight());
            }
            canvas.drawBitmap(frameBitmap,null, clipRect, null);
        }
    }
}
