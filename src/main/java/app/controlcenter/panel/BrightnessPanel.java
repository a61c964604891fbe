/*
 * Builds a brightness card: a slider in the middle, a level icon above it and an auto-brightness
 * card below it. Slider moves arrive in barProgressChanged, which passes the value to the control
 * callback and swaps the icon. setValue moves the slider and icon from outside. Tapping the auto
 * card asks the callback to switch the mode, then rereads the system setting to recolor the card.
 * The constructor only creates the views, so layoutChildren must run to place them.
 */
package app.controlcenter.panel;

import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.controlcenter.service.ControlCallback;

import app.touch.menu.StatusCard;
import app.overlay.tiles.ValueSlider;
import app.touch.view.OverlayListener;
import app.util.AppUtils;

public class BrightnessPanel extends RelativeLayout implements app.overlay.tiles.ControlListener, View.OnClickListener {
    public OverlayListener control;
    public ValueSlider slider;
    public ImageView icon;
    public StatusCard autoToggle;

    public BrightnessPanel(Context context) {
        super(context);
        // Icon padding is 2% of the smaller of screen width and half the screen height. For
        // example, a 1080x2340 screen gives min(1080, 1170) = 1080, so the padding is 21 px.
        int min = Math.min(AppUtils.getScreenSize(getContext())[0], AppUtils.getScreenSize(getContext())[1] / 2) * 2 / 100;

        slider = new ValueSlider(getContext());
        this.slider.setVisibility(View.VISIBLE);
        // The fixed id lets layoutChildren anchor the icon ABOVE the slider and the auto card
        // BELOW it.
        this.slider.setId(820);
        // Routes slider changes to barProgressChanged in this class.
        this.slider.listener = this;
        this.slider.vibrator = null;
        this.icon = new ImageView(getContext());
        this.icon.setColorFilter(Color.WHITE);
        this.icon.setPadding(min, min, min, min);
        this.autoToggle = new StatusCard(getContext());
        this.autoToggle.setOnClickListener(this);
        this.autoToggle.setName(getResources().getString(R.string.auto));
        this.autoToggle.setImg(R.drawable.ic_auto_brightness);
    }

    /**
     * Portrait arrangement: the slider in the middle, the icon above it and the auto card below
     * it. Sizes follow the landscape layout, from min(width, height / 2).
     */
    public void layoutChildren() {
        // On a 1080x2340 screen this gives brightnessMin 1080, a slider 388 px wide and 1036 px
        // tall, and an icon 194 px square.
        int brightnessMin = Math.min(AppUtils.getScreenSize(getContext())[0], AppUtils.getScreenSize(getContext())[1] / 2);
        int sliderWidth = brightnessMin * 36 / 100;
        // Clears the old children first so the method can run again. Adding a view that already
        // has a parent throws IllegalStateException.
        removeAllViews();
        LayoutParams sliderParams = new LayoutParams(sliderWidth, brightnessMin * 96 / 100);
        sliderParams.addRule(CENTER_IN_PARENT);
        addView(this.slider, sliderParams);
        int iconSize = sliderWidth / 2;
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.addRule(CENTER_HORIZONTAL);
        iconParams.addRule(ABOVE, this.slider.getId());
        addView(this.icon, iconParams);
        LayoutParams labelParams = new LayoutParams(sliderWidth, LayoutParams.WRAP_CONTENT);
        labelParams.addRule(CENTER_HORIZONTAL);
        labelParams.addRule(BELOW, this.slider.getId());
        addView(this.autoToggle, labelParams);
    }

    /**
     * Requires control to be a ControlCallback set through setItfControl. Any other
     * listener fails the cast.
     */
    public void barProgressChanged(int i, int iProgress) {
        ((ControlCallback) this.control).setBrightness(i, iProgress);
        updateIcon(iProgress);
    }

    public void doActionClick(View view) {
    }

    public void doActionLongClick(View view) {
    }

    public void refreshAutoStatus() {
        // Starts at 1 so that a failed read shows the card as on. Only a mode of 0 (manual) shows
        // off; any other value shows on.
        int i = 1;
        try {
            i = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
        }
        if (i == 0) {
            this.autoToggle.setBgImg(getResources().getColor(R.color.color_while));
            this.autoToggle.setStatus(getResources().getString(R.string.off));
        } else {
            this.autoToggle.setBgImg(getResources().getColor(R.color.blue));
            this.autoToggle.setStatus(getResources().getString(R.string.on));
        }
    }

    public final void updateIcon(int i) {
        // Values 21 to 60 get the middle icon and values above 60 the top one. Everything else,
        // including 0 to 20 and negatives, gets the lowest.
        if (20 < i && i <= 60) {
            this.icon.setImageResource(R.drawable.ic_brightness_1);
        } else if (60 < i) {
            this.icon.setImageResource(R.drawable.ic_brightness_2);
        } else {
            this.icon.setImageResource(R.drawable.ic_brightness_0);
        }
    }

    public void onClick(View view) {
        ((ControlCallback) this.control).toggleBrightness();
        // Reads the setting back instead of flipping the card locally, so the card shows whatever
        // the system now holds.
        refreshAutoStatus();
    }

    public void setItfControl(OverlayListener iTFControl) {
        this.control = iTFControl;
    }

    /**
     * Sets the slider and icon directly and does not call the control callback.
     */
    public void setValue(int i) {
        this.slider.setValue(i);
        updateIcon(i);
    }
}
