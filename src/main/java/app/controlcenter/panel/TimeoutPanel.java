/*
 * Shows six screen-timeout choices, from 15 s to 30 min, in two rows of three on a square dark
 * card. The option matching the system SCREEN_OFF_TIMEOUT setting is red and the rest are white.
 * refreshSelection maps the stored value to the nearest option; the constructor calls it once and
 * it can run again to resync. Tapping an option writes its value in milliseconds to the setting
 * and moves the highlight. Taps on the card itself do nothing.
 */
package app.controlcenter.panel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telneren.creations.assistivetouch.R;

import app.util.AppUtils;

public class TimeoutPanel extends LinearLayout implements View.OnClickListener {
    public TextView option10m;
    public TextView option15s;
    public TextView option1m;
    public TextView option2m;
    public TextView option30m;
    public TextView option30s;

    public TimeoutPanel(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // The card's side is 80% of min(width, height / 2). On a 1080x2340 screen that is 864 px.
        int min = Math.min(AppUtils.getScreenSize(getContext())[0], AppUtils.getScreenSize(getContext())[1] / 2) * 80 / 100;
        this.option15s = createOption("15S");
        this.option30s = createOption("30S");
        this.option1m = createOption("1M");
        this.option2m = createOption("2M");
        this.option10m = createOption("10M");
        this.option30m = createOption("30M");
        LinearLayout aLinearLayout = new LinearLayout(getContext());
        // The card listens so that taps on it are consumed. onClick skips it because it is a
        // LinearLayout.
        aLinearLayout.setOnClickListener(this);
        aLinearLayout.setOrientation(LinearLayout.VERTICAL);
        aLinearLayout.setBackgroundResource(R.drawable.bg_black_big);
        addView(aLinearLayout, new LinearLayout.LayoutParams(min, min));
        LinearLayout aLinearLayout2 = new LinearLayout(getContext());
        aLinearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        // Zero-width spacers with weight 1 before, between and after the options share the spare
        // width equally, spacing the three options evenly.
        aLinearLayout2.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 2, 1.0f));
        aLinearLayout2.addView(this.option15s, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        aLinearLayout2.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 2, 1.0f));
        aLinearLayout2.addView(this.option30s, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        aLinearLayout2.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 2, 1.0f));
        aLinearLayout2.addView(this.option1m, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        aLinearLayout2.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 2, 1.0f));
        LinearLayout aLinearLayout3 = new LinearLayout(getContext());
        aLinearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        aLinearLayout3.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 2, 1.0f));
        aLinearLayout3.addView(this.option2m, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        aLinearLayout3.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 2, 1.0f));
        aLinearLayout3.addView(this.option10m, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        aLinearLayout3.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 2, 1.0f));
        aLinearLayout3.addView(this.option30m, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        aLinearLayout3.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 2, 1.0f));
        // Three weighted spacers around the two rows do the same vertically inside the card.
        aLinearLayout.addView(new View(getContext()), new LinearLayout.LayoutParams(2, 0, 1.0f));
        aLinearLayout.addView(aLinearLayout2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        aLinearLayout.addView(new View(getContext()), new LinearLayout.LayoutParams(2, 0, 1.0f));
        aLinearLayout.addView(aLinearLayout3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        aLinearLayout.addView(new View(getContext()), new LinearLayout.LayoutParams(2, 0, 1.0f));
        // Must come after all six options exist, since setTextColor touches every one of them.
        refreshSelection();
    }

    public final TextView createOption(String str) {
        TextView aText = new TextView(getContext());
        aText.setTextColor(Color.WHITE);
        aText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        aText.setTypeface(aText.getTypeface(), Typeface.BOLD);
        aText.setGravity(Gravity.CENTER);
        Resources resources = getResources();
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Pressed state fades out over 400 ms. The pressed entry comes first because
        // StateListDrawable uses the first matching state, and the empty state set matches
        // everything.
        stateListDrawable.setExitFadeDuration(400);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, resources.getDrawable(R.drawable.bg_num_phone_press));
        stateListDrawable.addState(new int[0], resources.getDrawable(R.drawable.bg_num_phone_nomal));
        aText.setBackground(stateListDrawable);
        aText.setText(str);
        aText.setOnClickListener(this);
        return aText;
    }

    /**
     * Resets all six options to white and then colors the given one red, so exactly one option is
     * highlighted.
     */
    private void setTextColor(TextView textView) {
        this.option15s.setTextColor(Color.WHITE);
        this.option30s.setTextColor(Color.WHITE);
        this.option1m.setTextColor(Color.WHITE);
        this.option2m.setTextColor(Color.WHITE);
        this.option10m.setTextColor(Color.WHITE);
        this.option30m.setTextColor(Color.WHITE);
        textView.setTextColor(Color.parseColor("#E84646"));
    }

    public void refreshSelection() {
        // Falls back to 30000 ms if the setting is absent, then converts to whole seconds. For
        // example, 300000 ms (5 min) becomes 300, which lands in the under-650 band and highlights
        // 10M.
        int i = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000) / 1000;

        if (i < 20) {
            setTextColor(this.option15s);
        } else if (i < 40) {
            setTextColor(this.option30s);
        } else if (i < 70) {
            setTextColor(this.option1m);
        } else if (i < 150) {
            setTextColor(this.option2m);
        } else if (i < 650) {
            setTextColor(this.option10m);
        } else {
            setTextColor(this.option30m);
        }
    }

    public void onClick(View view) {
        // Skips the card. Every other view that reaches here is one of the six options.
        if (!(view instanceof LinearLayout)) {
            // Starts at 15000, so the 15S option needs no branch of its own.
            int value = 15000;
            if (view == this.option30s) {
                value = 30000;
            } else if (view == this.option1m) {
                value = 60000;
            } else if (view == this.option2m) {
                value = 120000;
            } else if (view == this.option10m) {
                value = 600000;
            } else if (view == this.option30m) {
                value = 1800000;
            }
            // Writing system settings needs the WRITE_SETTINGS grant. Without it putInt throws
            // SecurityException, the tap is ignored and the highlight stays on the current value.
            try {
                Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, value);
            } catch (SecurityException e) {
                return;
            }
            setTextColor((TextView) view);
        }
    }
}
