package app.touch.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.telneren.creations.assistivetouch.R;

/**
 * Battery icon whose white bar fills in proportion to level, a percentage.
 */
public class BatteryView extends View {
    public int level = 50;
    public Paint paint;
    public Rect bounds;
    public BatteryView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.ic_battery);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        bounds = new Rect();
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int l = getWidth() * 6 / 100;
        // The bar starts at 6% of the width and spans up to 82% times level/100. At width 200
        // and level 50 that is 6% = 12 and 164 * 50 / 100 = 82, so the bar runs from x = 12 to 94.
        bounds.set(l, getHeight() * 31 / 100, l + getWidth() * 82 / 100 * level / 100, getHeight() * 70 / 100);
        canvas.drawRect(bounds, paint);
    }
    public void setLevel(int level) {
        this.level = level;
        // Values above 100 are clamped to 100.
        if (level > 100) {
            this.level = 100;
        }
        invalidate();
    }
}
