/*
 * Paints a horizontal gradient through seven hue stops scaled to the view's width, and draws a
 * white bar at the last touch. Each touch event moves the bar to the finger's x, clamped to the
 * strip, and reports the colour of that hue at full saturation and brightness to the listener, if
 * one is set.
 */
package com.telneren.creations.assistivetouch.controlcenter.custom.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.display.DisplayUtil;

/**
 * Horizontal hue strip. Touching or dragging along it picks the hue under the finger, at full
 * saturation and brightness, and reports that colour to the listener.
 */
public class ColorPicker extends View {
    /**
     * Seven stops at 0, 60, ... 300 degrees and then 0 again, so the strip both starts and ends
     * with red.
     */
    public int[] hues;
    public Paint stripPaint;
    public Paint markerPaint;
    /**
     * A value of -1 means not yet touched, so no marker is drawn until the first touch.
     */
    public float markerX = -1;
    public Listener listener;

    public ColorPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            // For i = 6, 360 % 360 gives 0, which closes the gradient back on red.
            hues[i] = Color.HSVToColor(new float[]{i * 60f % 360f, 1f, 1f});
        }
        stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setColor(Color.WHITE);
        markerPaint.setStrokeWidth(DisplayUtil.dpToPx(getContext(), 3.0f));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient's end point is the width, so it is rebuilt on every size change. With null
        // positions the seven colours are spaced evenly.
        stripPaint.setShader(new LinearGradient(0.0f, 0.0f, w, 0.0f, hues, null, Shader.TileMode.CLAMP));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), stripPaint);
        if (markerX >= 0) {
            // The marker is 8 px wide in raw pixels, not dp, centred on markerX and as tall as the
            // view.
            canvas.drawRect(markerX - 4, 0.0f, markerX + 4, getHeight(), markerPaint);
        }
    }

    /**
     * The hue grows from 0 at the left edge to 360 at the right edge.
     */
    public int colorAt(float x) {
        // Clamps x to the strip so a finger dragged past either edge still maps to a hue from 0 to
        // 360.
        if (x < 0) {
            x = 0;
        } else if (x > getWidth()) {
            x = getWidth();
        }
        // A zero width gives hue 0 rather than dividing by zero. For example, width 300 and x =
        // 150 gives 150 * 360 / 300 = 180, which is cyan.
        float hue = getWidth() == 0 ? 0f : x * 360f / getWidth();
        // At the right edge the hue is 360, and % 360 turns it into 0, red, which matches the
        // strip's last stop.
        return Color.HSVToColor(new float[]{hue % 360f, 1f, 1f});
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The same clamp as colorAt, so the bar is never drawn outside the view even while
        // dragging past it.
        markerX = Math.max(0, Math.min(motionEvent.getX(), getWidth()));
        invalidate();
        if (listener != null) {
            listener.onColorSelected(colorAt(markerX));
        }
        // Returns true for every event, including the first down, so the view keeps receiving the
        // moves that follow and the colour tracks a drag.
        return true;
    }

    public void setColorPickerListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onColorSelected(int color);
    }
}
