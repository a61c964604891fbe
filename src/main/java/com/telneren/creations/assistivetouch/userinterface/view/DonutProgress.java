/*
 * Draws a pale full ring as the track and a darker arc over it whose sweep is the progress value
 * as a percentage of a full turn. The ring is the largest centred circle that fits the view, with
 * its stroke kept inside the bounds. setProgress clamps the value and triggers a redraw.
 */
package com.telneren.creations.assistivetouch.userinterface.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top up to the progress value (0-100).
 */
public class DonutProgress extends View {
    public int progress;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 8 dp turned into pixels; for example, it is 16 px at density 2. Both
        // paints use it.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#BBDEFB"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.parseColor("#1565C0"));
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = progressPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        // Insetting by half the stroke keeps the ring inside the view. For a 200×100 view with a
        // 16 px stroke, size is 100 and the bounds are 58, 8, 142, 92.
        bounds.set((getWidth() - size) / 2f + half, (getHeight() - size) / 2f + half,
                (getWidth() + size) / 2f - half, (getHeight() + size) / 2f - half);
        // The full 360-degree track is drawn first, so the progress arc covers it.
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // Angle 0 points right, so -90 starts the arc at the top, and the sweep runs clockwise. At
        // progress 25 the sweep is 90 degrees and ends at the right.
        canvas.drawArc(bounds, -90, 360f * progress / 100f, false, progressPaint);
    }
}
