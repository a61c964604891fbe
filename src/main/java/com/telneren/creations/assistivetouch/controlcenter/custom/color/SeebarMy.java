/*
 * A vertical slider view draws a line with a round thumb and turns the touch position into a
 * progress value from 0 to 100. Each touch clamps its y coordinate to lie within offsetTop of
 * either edge, computes progress, and redraws. When a listener is set, it also stores the value in
 * the "preference" shared preferences and sends a broadcast. The listener must be an
 * ActivityChange, because it is cast to one. setColorAlpha sets the thumb color and rebuilds the
 * line's gradient.
 */
package com.telneren.creations.assistivetouch.controlcenter.custom.color;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.controlcenter.ActivityChange;

import app.display.DisplayUtil;

public class SeebarMy extends View {
    public boolean isColor;
    public LinearGradient linearGradient;
    public int progress;
    public SeebarCallback listener;
    public Paint circlePaint;
    public Paint linePaint;
    public int offsetTop;

    public SeebarMy(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        DisplayUtil.updateDisplaySize(getContext(), null);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(getResources().getColor(R.color.colorAccent));
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(DisplayUtil.dpToPx(getContext(), 3.0f));
        linePaint.setColor(getResources().getColor(R.color.colorAccent));
        int dpToPixels = dpToPixels(4.0f);
        // The dpToPixels(4) terms cancel, leaving floor(19dp in pixels) / 1.5, truncated; for
        // example, 57 px becomes 38. This one value is both the thumb radius and the inset of each
        // end of the line.
        this.offsetTop = (int) (Math.floor((dpToPixels(19.0f) - dpToPixels(4.0f)) + dpToPixels) / 1.5d);
    }

    public final int dpToPixels(float f) {
        // Negative inputs are returned unchanged instead of being converted.
        return (int) ((f >= 0.0f ? DisplayUtil.dpToPx(getContext(), f) : f));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.isColor) {
            // The gradient is built only once, from the height at the first draw, and is kept
            // afterwards unless setColorAlpha replaces it.
            if (this.linearGradient == null) {
                // The gradient runs from white at the top to the thumb color at the bottom.
                this.linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, (float) getHeight(), Color.WHITE, circlePaint.getColor(), Shader.TileMode.CLAMP);
            }
        }
        if (this.linearGradient != null) {
            linePaint.setShader(this.linearGradient);
        }
        canvas.drawLine((float) (getWidth() / 2), (float) this.offsetTop, (float) (getWidth() / 2), (float) (getHeight() - this.offsetTop), linePaint);
        // The thumb center is offsetTop + (height - 2*offsetTop) * progress / 100; with height
        // 200, offsetTop 38 and progress 50, that is 38 + 62 = 100.
        canvas.drawCircle((float) (getWidth() / 2), (float) ((getHeight() - this.offsetTop * 2) * this.progress / 100 + this.offsetTop), (float) this.offsetTop, circlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int y = (int) motionEvent.getY();
        if (y > getHeight() - this.offsetTop) {
            y = getHeight() - this.offsetTop;
        } else {
            if (y < this.offsetTop) {
                y = this.offsetTop;
            }
        }
        // This inverts the drawing formula with integer division; y = 100 with height 200 and
        // offsetTop 38 gives 62*100/124 = 50.
        this.progress = ((y - this.offsetTop) * 100) / (getHeight() - (this.offsetTop * 2));
        invalidate();
        if (this.listener == null) {
            return true;
        }
        // The listener is the hosting activity; store the value and notify it.
        ActivityChange change = (ActivityChange) this.listener;
        // The view id decides the target: sb_size writes "size" and broadcasts action_size, and
        // any other id writes "alpha" and broadcasts action_color.
        if (getId() == R.id.sb_size) {
            change.getSharedPreferences("preference", Context.MODE_PRIVATE).edit().putInt("size", this.progress).apply();
            change.sendBroadcast(new Intent("action_size"));
        } else {
            change.getSharedPreferences("preference", Context.MODE_PRIVATE).edit().putInt("alpha", this.progress).apply();
            change.sendBroadcast(new Intent("action_color"));
        }
        return true;
    }

    public void setColorAlpha(int i) {
        circlePaint.setColor(i);
        this.linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, (float) getHeight(), Color.WHITE, i, Shader.TileMode.CLAMP);
        invalidate();
    }

    /**
     * Sets progress as given, with no clamping, no preference write and no broadcast.
     */
    public void setPos(int i) {
        this.progress = i;
        invalidate();
    }

    public void setSeeBarResult(SeebarCallback sbCallback) {
        this.listener = sbCallback;
    }

    /**
     * Has no methods; the view uses the listener only by casting it to ActivityChange.
     */
    public interface SeebarCallback {
    }
}
