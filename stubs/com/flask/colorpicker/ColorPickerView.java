// Stand-in for com.flask.colorpicker.ColorPickerView (QuadFlask colorpicker: no registry serves it).
// A grid of colour swatches the user taps to pick one: one column per hue (the density), rows from
// light to dark, and a row of greys; a strip on top shows the picked colour. Every wheel type is drawn
// as this same grid.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerView extends LinearLayout {

    /**
     * Only FLOWER is declared here, while the library's enum also has CIRCLE.
     */
    public enum WHEEL_TYPE { FLOWER }

    /** Saturation and value of each colour row, light to dark. */
    private static final float[][] ROWS = {
            {0.25f, 1f}, {0.5f, 1f}, {0.75f, 1f}, {1f, 1f}, {1f, 0.75f}, {1f, 0.5f}};

    private final View preview;
    private final int strokeWidth;
    private int selectedColor;
    private View selectedSwatch;

    public ColorPickerView(Context context, int density, int initialColor) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);
        strokeWidth = dp(3);
        selectedColor = initialColor;

        preview = new View(context);
        preview.setBackgroundColor(initialColor);
        LayoutParams previewParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(32));
        previewParams.bottomMargin = dp(8);
        addView(preview, previewParams);

        int columns = Math.max(density, 2);
        for (float[] row : ROWS) {
            LinearLayout line = newRow();
            for (int c = 0; c < columns; c++) {
                float hue = 360f * c / columns;
                addSwatch(line, Color.HSVToColor(new float[]{hue, row[0], row[1]}));
            }
        }
        LinearLayout greys = newRow();
        for (int c = 0; c < columns; c++) {
            int level = Math.round(255f * (columns - 1 - c) / (columns - 1));
            addSwatch(greys, Color.rgb(level, level, level));
        }
    }

    /** The colour the user picked, or the initial colour while none is picked. */
    public int getSelectedColor() {
        return selectedColor;
    }

    private LinearLayout newRow() {
        LinearLayout line = new LinearLayout(getContext());
        line.setOrientation(HORIZONTAL);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, dp(28)));
        return line;
    }

    private void addSwatch(LinearLayout line, final int color) {
        final View swatch = new View(getContext());
        swatch.setTag(color);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        swatch.setBackground(shape);
        swatch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(swatch, color);
            }
        });
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        params.setMargins(dp(1), dp(1), dp(1), dp(1));
        line.addView(swatch, params);
        if (color == selectedColor && selectedSwatch == null) {
            select(swatch, color);
        }
    }

    private void select(View swatch, int color) {
        if (selectedSwatch != null) {
            ((GradientDrawable) selectedSwatch.getBackground()).setStroke(0, Color.TRANSPARENT);
        }
        selectedSwatch = swatch;
        selectedColor = color;
        // A dark ring on light colours and a light ring on dark ones.
        int brightness = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        int ring = brightness > 128 ? Color.BLACK : Color.WHITE;
        ((GradientDrawable) swatch.getBackground()).setStroke(strokeWidth, ring);
        preview.setBackgroundColor(color);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
