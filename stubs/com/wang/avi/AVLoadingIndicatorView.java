// Stand-in for com.wang.avi.AVLoadingIndicatorView (AVLoadingIndicatorView library, not served by
// any registry): a spinning arc with the two members the app calls, show() and smoothToHide().
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    /**
     * Reads none of the library's attributes, such as indicatorName or indicatorColor, so every
     * instance draws the same quarter arc in this fixed blue with a four-dp stroke.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#1565C0"));
    }

    /** Makes the indicator visible at full opacity. */
    public void show() {
        animate().cancel();
        setAlpha(1f);
        setVisibility(VISIBLE);
        invalidate();
    }

    /** Fades the indicator out, then hides it. */
    public void smoothToHide() {
        animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2f;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        // a quarter arc that turns one full circle per second while visible
        float angle = (System.currentTimeMillis() % 1000) * 360f / 1000f;
        canvas.drawArc(bounds, angle, 90, false, paint);
        if (getVisibility() == VISIBLE) postInvalidateOnAnimation();
    }
}
