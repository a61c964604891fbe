/*
 * Lays out a single row inside a RelativeLayout. The signal-bars icon sits at the start, followed
 * by the operator name and then the wifi icon, each placed by id. The battery view is pinned to
 * the end, with a clock just before it. Sizes come from one dimension resource. updateTranslation
 * keeps the parent's square-root drag offset and adds fade animations when the sign of the delta
 * flips the visibility.
 */
package app.overlay.tiles;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.telneren.creations.assistivetouch.R;

import app.touch.menu.BatteryView;

/**
 * It is a panel showing information for battery, wifi, mobile network ...
 */
public class StatusBarPanel extends SlidingPanel {

    public ImageView wifiIcon;
    public BatteryView batteryView;

    @SuppressLint("ResourceType")
    public StatusBarPanel(Context context) {
        super(context);

        // This dimension is the unit for the whole row: icons are 1.5 times it wide, get a quarter
        // of it as padding, and the clock keeps half of it as a margin; for example, 40 px gives
        // 60 px icons with 10 px padding.
        int height = (int) getResources().getDimension(R.dimen.hori);

        ImageView signalBars = new ImageView(getContext());
        // The small fixed ids 3 to 6 let the RIGHT_OF and START_OF rules find siblings, so they
        // must stay distinct within this layout.
        signalBars.setId(3);
        signalBars.setImageResource(R.drawable.ic_network_cell);
        signalBars.setPadding(height / 4, height / 4, height / 4, height / 4);

        int iconWidth = height * 3 / 2;
        addView(signalBars, new RelativeLayout.LayoutParams(iconWidth, LayoutParams.MATCH_PARENT));

        TextView textView = new TextView(getContext());
        textView.setId(4);
        // The operator name is read once here and does not refresh later in this class.
        textView.setText(((TelephonyManager) (getContext().getSystemService(Context.TELEPHONY_SERVICE))).getNetworkOperatorName());
        textView.setTextSize(11f);
        textView.setTextColor(Color.WHITE);
        LayoutParams textViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewLp.addRule(RelativeLayout.RIGHT_OF, signalBars.getId());
        textViewLp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(textView, textViewLp);

        wifiIcon = new ImageView(getContext());
        wifiIcon.setId(5);
        wifiIcon.setImageResource(R.drawable.ic_wifi_small);
        wifiIcon.setPadding(height / 4, height / 4, height / 4, height / 4);
        LayoutParams wifiIconLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        wifiIconLp.addRule(RelativeLayout.CENTER_VERTICAL);
        wifiIconLp.addRule(RelativeLayout.RIGHT_OF, textView.getId());
        addView(wifiIcon, wifiIconLp);

        batteryView = new BatteryView(getContext());
        batteryView.setId(6);
        LayoutParams batteryViewLp = new LayoutParams(iconWidth, LayoutParams.MATCH_PARENT);
        batteryViewLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        addView(batteryView, batteryViewLp);

        TextClock textClock = new TextClock(getContext());
        textClock.setTextSize(11f);
        textClock.setTextColor(Color.WHITE);
        LayoutParams textClockLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textClockLp.addRule(RelativeLayout.CENTER_VERTICAL);
        // Placing the clock START_OF the battery, with an end margin, keeps it beside the battery
        // on the end side regardless of the clock's text width.
        textClockLp.addRule(RelativeLayout.START_OF, batteryView.getId());
        textClockLp.setMargins(0, 0, height / 2, 0);
        addView(textClock, textClockLp);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void updateTranslation(int delta) {
        // The parent moves the panel only for non-negative deltas, so a negative delta leaves the
        // last offset and only the hide animation below runs.
        super.updateTranslation(delta);

        // The visibility checks make each animation run only when the state actually changes, not
        // on every drag update with the same sign.
        if (delta < 0 && getVisibility() == VISIBLE) {
            setVisibility(INVISIBLE);
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.hide_time));
        } else if (delta >= 0 && getVisibility() == INVISIBLE) {
            setVisibility(VISIBLE);
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.show_time));
        }
    }

    public BatteryView getBatteryView() {
        return batteryView;
    }

    public ImageView getWifiIcon() {
        return wifiIcon;
    }
}
