/*
 * Builds a vertical, centered card: a non-touchable TouchCircleView that shows an icon on a
 * colored oval, then a bold single-line name and a single-line status in white 10 sp text. Every
 * size scales from one screen measure, and the setters only forward their values to these three
 * child views.
 */
package app.touch.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telneren.creations.assistivetouch.R;

import app.util.AppUtils;

public class StatusCard extends LinearLayout {

    public TouchCircleView circleView;
    public TextView statusView;
    public TextView nameView;

    public StatusCard(Context context) {
        super(context);

        // Uses the smaller of the first screen value and half the second. With 1080 and 2340 this
        // is 1080, which gives 21 px of padding and a 156 px circle.
        int screenSize = Math.min(AppUtils.getScreenSize(getContext())[0], (AppUtils.getScreenSize(getContext())[1]) / 2);
        int padding = (screenSize * 2) / 100;
        int size = (int) ((14.5 * screenSize) / 100);

        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        circleView = new TouchCircleView(getContext());
        circleView.setTouch(false);
        circleView.setColor(getResources().getColor(R.color.color_while));
        addView(circleView, new LayoutParams(size, size));

        nameView = new TextView(getContext());
        // The halved padding, 10 px in that example, spaces the name above and below.
        padding /= 2;
        nameView.setPadding(0, padding, 0, padding);
        nameView.setTextColor(Color.WHITE);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        nameView.setTypeface(nameView.getTypeface(), Typeface.BOLD);
        nameView.setSingleLine();
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        statusView = new TextView(getContext());
        statusView.setTextColor(Color.WHITE);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        statusView.setSingleLine();
        addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

    }

    /**
     * The value goes to setColor, so it is a color that fills the oval background.
     */
    public void setBgImg(int bg) {
        circleView.setColor(bg);
    }

    public void setImg(int img) {
        circleView.setIm(img);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setStatus(String status) {
        statusView.setText(status);
    }

}
