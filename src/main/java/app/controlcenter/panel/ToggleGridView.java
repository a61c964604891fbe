/*
 * Lays out six status cards (airplane, data, Wi-Fi, Bluetooth, sync and hotspot) as a three-row,
 * two-column grid over a dark backdrop, and shows each card's on or off state. A card's id selects
 * its action in onClick, which calls the listener set through setItfControl, cast to
 * ControlCallback. The setX methods take the current state and set that card's background color
 * and status text.
 */
package app.controlcenter.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.controlcenter.service.ControlCallback;

import app.touch.menu.StatusCard;
import app.touch.view.OverlayListener;
import app.util.AppUtils;

public class ToggleGridView extends RelativeLayout implements View.OnClickListener {
    public View background;
    public StatusCard airToggle, dataToggle, wifiToggle, bluetoothToggle, syncToggle, hotspotToggle;
    public OverlayListener control;
    /**
     * The last value passed to setWifi. It is false until then.
     */
    public boolean wifiOn;

    public ToggleGridView(Context context) {
        super(context);
        background = new View(getContext());
        // The backdrop has no id, so onClick matches no case and a tap on it is consumed without
        // effect.
        background.setOnClickListener(this);
        background.setBackgroundResource(R.drawable.bg_black_big);
        // Ids 981 to 986 drive both onClick and the layout rules, so they must be unique.
        airToggle = createToggle(981, this.getResources().getString(R.string.air), R.drawable.ic_air);
        dataToggle = createToggle(982, this.getResources().getString(R.string.data), R.drawable.ic_data);
        wifiToggle = createToggle(983, this.getResources().getString(R.string.wifi), R.drawable.ic_wifi_while);
        bluetoothToggle = createToggle(984, this.getResources().getString(R.string.blu), R.drawable.ic_blue_while);
        syncToggle = createToggle(985, this.getResources().getString(R.string.syn), R.drawable.ic_sync);
        hotspotToggle = createToggle(986, this.getResources().getString(R.string.hot), R.drawable.ic_hotspot);
        // layoutTiles clears and re-adds the children, so it can also run later to rebuild the
        // grid.
        layoutTiles();
    }

    public final StatusCard createToggle(int id, String label, int iconRes) {
        StatusCard toggle = new StatusCard(getContext());
        toggle.setOnClickListener(this);
        toggle.setId(id);
        toggle.setImg(iconRes);
        toggle.setName(label);
        return toggle;
    }

    @SuppressLint("ResourceType")
    public void layoutTiles() {
        int[] size = AppUtils.getScreenSize(getContext());
        // On a 1080x2340 screen min is 1080, which gives dp4 = 43 and dp7 = 75.
        int min = Math.min(size[0], size[1] / 2);
        int dp4 = min * 4 / 100;
        int dp7 = min * 7 / 100;
        this.removeAllViews();
        // Extra padding inside the top-row and bottom-row cards adds space at the grid's top and
        // bottom. The backdrop covers that space because its edges follow those cards.
        airToggle.setPadding(0, dp4 * 3, 0, 0);
        dataToggle.setPadding(0, dp4 * 3, 0, 0);
        syncToggle.setPadding(0, 0, 0, dp4 * 2);
        this.hotspotToggle.setPadding(0, 0, 0, dp4 * 2);
        this.setPadding(dp7, 0, dp7, 0);
        LayoutParams layoutParams0 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The backdrop's top aligns with air and its bottom with sync, so it spans all three
        // rows.
        layoutParams0.addRule(RelativeLayout.ALIGN_TOP, airToggle.getId());
        layoutParams0.addRule(RelativeLayout.ALIGN_BOTTOM, syncToggle.getId());
        this.addView(this.background, layoutParams0);
        // An invisible 1x1 anchor at the center, id 980. Cards placed START_OF it form the left
        // column and cards placed END_OF it form the right.
        View v = new View(getContext());
        v.setId(980);
        LayoutParams layoutParamsA = new LayoutParams(1, 1);
        layoutParamsA.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(v, layoutParamsA);
        // Wi-Fi and Bluetooth form the vertically centered middle row. The other cards stack ABOVE
        // or BELOW Wi-Fi, so the whole grid is keyed to Wi-Fi's position. Wi-Fi's vertical margins
        // of 2 * dp4 separate the rows.
        LayoutParams layoutParamsB = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParamsB.addRule(RelativeLayout.START_OF, v.getId());
        layoutParamsB.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParamsB.setMargins(dp4, dp4 * 2, 0, dp4 * 2);
        LayoutParams layoutParamsC = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParamsC.addRule(RelativeLayout.END_OF, v.getId());
        layoutParamsC.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParamsC.setMargins(0, 0, dp4, 0);
        LayoutParams layoutParamsD = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParamsD.addRule(RelativeLayout.START_OF, v.getId());
        layoutParamsD.addRule(RelativeLayout.ABOVE, wifiToggle.getId());
        layoutParamsD.setMargins(dp4, 0, 0, 0);
        LayoutParams layoutParamsE = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParamsE.addRule(RelativeLayout.END_OF, v.getId());
        layoutParamsE.addRule(RelativeLayout.ABOVE, wifiToggle.getId());
        layoutParamsE.setMargins(0, 0, dp4, 0);
        // The bottom-left card also gets a dp4 bottom margin under it.
        LayoutParams layoutParamsF = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParamsF.addRule(RelativeLayout.START_OF, v.getId());
        layoutParamsF.addRule(RelativeLayout.BELOW, wifiToggle.getId());
        layoutParamsF.setMargins(dp4, 0, 0, dp4);
        LayoutParams layoutParamsG = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParamsG.addRule(END_OF, v.getId());
        layoutParamsG.addRule(BELOW, wifiToggle.getId());
        layoutParamsG.setMargins(0, 0, dp4, 0);
        this.addView(this.wifiToggle, layoutParamsB);
        this.addView(this.bluetoothToggle, layoutParamsC);
        this.addView(this.airToggle, layoutParamsD);
        this.addView(this.dataToggle, layoutParamsE);
        this.addView(this.syncToggle, layoutParamsF);
        this.addView(this.hotspotToggle, layoutParamsG);
    }

    /**
     * Airplane and data open settings screens. Wi-Fi, Bluetooth and sync call toggle methods, and
     * hotspot calls showHot. Unknown ids do nothing.
     */
    public void onClick(View view) {
        ControlCallback callback = (ControlCallback) this.control;
        switch (view.getId()) {
            case 981:
                callback.launchAirplaneSettings();
                return;
            case 982:
                callback.launchDataUsageSettings();
                return;
            case 983:
                callback.toggleWifi();
                return;
            case 984:
                callback.toggleBluetooth();
                return;
            case 985:
                callback.toggleSync();
                return;
            case 986:
                callback.showHot();
        }
    }

    /**
     * Each setter follows the same pattern: true uses the card's own on color and the "on" text,
     * false uses color_while and "off".
     */
    public void setAir(boolean z) {
        if (z) {
            this.airToggle.setBgImg(getResources().getColor(R.color.oran));
            this.airToggle.setStatus(getResources().getString(R.string.on));
            return;
        }
        this.airToggle.setBgImg(getResources().getColor(R.color.color_while));
        this.airToggle.setStatus(getResources().getString(R.string.off));
    }

    public void setBlue(boolean z) {
        if (z) {
            this.bluetoothToggle.setBgImg(getResources().getColor(R.color.blue));
            this.bluetoothToggle.setStatus(getResources().getString(R.string.on));
            return;
        }
        this.bluetoothToggle.setBgImg(getResources().getColor(R.color.color_while));
        this.bluetoothToggle.setStatus(getResources().getString(R.string.off));
    }

    public void setData(boolean z) {
        if (z) {
            this.dataToggle.setBgImg(getResources().getColor(R.color.green));
            this.dataToggle.setStatus(getResources().getString(R.string.on));
            return;
        }
        this.dataToggle.setBgImg(getResources().getColor(R.color.color_while));
        this.dataToggle.setStatus(getResources().getString(R.string.off));
    }

    public void setHots(boolean z) {
        if (z) {
            this.hotspotToggle.setBgImg(getResources().getColor(R.color.green));
            this.hotspotToggle.setStatus(getResources().getString(R.string.on));
            return;
        }
        this.hotspotToggle.setBgImg(getResources().getColor(R.color.color_while));
        this.hotspotToggle.setStatus(getResources().getString(R.string.off));
    }

    public void setItfControl(OverlayListener iTFControl) {
        this.control = iTFControl;
    }

    public void setSync(boolean z) {
        if (z) {
            this.syncToggle.setBgImg(getResources().getColor(R.color.tim));
            this.syncToggle.setStatus(getResources().getString(R.string.on));
            return;
        }
        this.syncToggle.setBgImg(getResources().getColor(R.color.color_while));
        this.syncToggle.setStatus(getResources().getString(R.string.off));
    }

    /**
     * When on, the status shows the network name from AppUtils.getWifiName instead of "on".
     */
    public void setWifi(boolean z) {
        this.wifiOn = z;
        if (z) {
            this.wifiToggle.setBgImg(getResources().getColor(R.color.blue));
            this.wifiToggle.setStatus(AppUtils.getWifiName(getContext()));
            return;
        }
        this.wifiToggle.setBgImg(getResources().getColor(R.color.color_while));
        this.wifiToggle.setStatus(getResources().getString(R.string.off));
    }
}
