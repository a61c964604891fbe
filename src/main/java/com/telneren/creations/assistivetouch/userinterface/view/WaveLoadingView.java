/*
 * Draws a filled wave clipped to a circle, a circle outline over it, and the percentage text in
 * the centre. The wave's height follows progressValue, which the setter clamps to 0-100 before a
 * redraw. Every size is derived from the radius, so the drawing scales with the view. The wave's
 * shape is fixed; it changes only when the progress changes.
 */
package com.telneren.creations.assistivetouch.userinterface.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle filled with a wave up to the progress value (0-100), with the value written in the
 * middle.
 */
public class WaveLoadingView extends View {
    public int progressValue;
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path wavePath = new Path();
    public final Path clipPath = new Path();

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        circlePaint.setColor(Color.parseColor("#1565C0"));
        wavePaint.setColor(Color.parseColor("#42A5F5"));
        textPaint.setColor(Color.parseColor("#0D47A1"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = Math.max(0, Math.min(100, progressValue));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        // The full stroke width is taken off the radius, which keeps the outline inside the view.
        // A view too small for this draws nothing.
        float r = Math.min(w, h) / 2f - circlePaint.getStrokeWidth();
        if (r <= 0) return;
        float cx = w / 2f, cy = h / 2f;
        // the water line rises from the bottom of the circle to its top as progress goes 0 to 100
        float level = cy + r - 2 * r * progressValue / 100f;
        // The wave height is one twelfth of the radius, above and below the water line.
        float amplitude = r / 12f;
        wavePath.reset();
        wavePath.moveTo(cx - r, level);
        // Samples every 4 px across the diameter. The last sample can fall short of cx + r, and
        // the lineTo calls below close that gap.
        for (float x = cx - r; x <= cx + r; x += 4) {
            // (x - cx) / r runs from -1 to 1, so the sine covers -2π to 2π, which gives two full
            // waves across the circle.
            wavePath.lineTo(x, level + amplitude * (float) Math.sin((x - cx) / r * 2 * Math.PI));
        }
        // Runs down to the circle's bottom and back to the left edge, so the path fills everything
        // below the wave.
        wavePath.lineTo(cx + r, cy + r);
        wavePath.lineTo(cx - r, cy + r);
        wavePath.close();
        clipPath.reset();
        clipPath.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        // The clip turns the rectangle-like wave fill into the circle's shape. save and restore
        // keep the clip from applying to the outline and the text.
        canvas.clipPath(clipPath);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, r, circlePaint);
        // The text size is 40 percent of the radius. Adding a third of the size to cy moves the
        // baseline down so the digits sit roughly centred.
        textPaint.setTextSize(r / 2.5f);
        canvas.drawText(progressValue + "%", cx, cy + textPaint.getTextSize() / 3f, textPaint);
    }
}
