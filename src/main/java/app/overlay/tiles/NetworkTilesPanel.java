/*
 * A black tile holding four circle toggles for airplane mode, mobile data, wifi and bluetooth in a
 * two-by-two grid around a small empty centre view. The panel passes itself to each circle through
 * setItfCon. The three setters change colours, icons and, for wifi, an outside view's visibility
 * to reflect a state they are given. setItfConnection stores a separate ControlListener, apart
 * from the listener field inherited from BaseTile.
 */
package app.overlay.tiles;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.telneren.creations.assistivetouch.R;

import app.touch.menu.TouchCircleView;
import app.touch.menu.TouchCircleView.TouchListener;

public class NetworkTilesPanel extends BaseTile implements TouchListener {

    public final TouchCircleView airplaneTile,dataTile,wifiTile,bluetoothTile;
    public ControlListener controlListener;

    @SuppressLint("ResourceType")
    public NetworkTilesPanel(Context context) {
        super(context);

        setBackgroundResource(R.drawable.bg_black);
        // Example: panelHeight 800 gives a 32 px centre view and 116 px tiles (800 * 14.5 / 100).
        int center = (4 * panelHeight) / 100;
        int tileSize = (int) ((panelHeight * 14.5) / 100d);

        // Each tile touches the centre view through ABOVE or BELOW and START_OF or END_OF, so the
        // centre's size is the gap between neighbouring tiles in both directions.
        View centerView = new View(getContext());
        centerView.setId(99);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(center, center);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(centerView, params);

        // The top row has airplane at the start and data at the end, and the bottom row has wifi
        // at the start and bluetooth at the end.
        airplaneTile = new TouchCircleView(getContext());
        airplaneTile.setId(100);
        airplaneTile.setIm(R.drawable.ic_air);
        airplaneTile.setColor(getResources().getColor(R.color.color_while));
        airplaneTile.setItfCon(this);
        params = new RelativeLayout.LayoutParams(tileSize, tileSize);
        params.addRule(RelativeLayout.ABOVE, centerView.getId());
        params.addRule(RelativeLayout.START_OF, centerView.getId());
        addView(airplaneTile, params);

        dataTile = new TouchCircleView(getContext());
        dataTile.setId(101);
        dataTile.setIm(R.drawable.ic_data);
        dataTile.setColor(getResources().getColor(R.color.color_while));
        dataTile.setItfCon(this);
        params = new RelativeLayout.LayoutParams(tileSize, tileSize);
        params.addRule(RelativeLayout.ABOVE, centerView.getId());
        params.addRule(RelativeLayout.END_OF, centerView.getId());
        addView(dataTile, params);

        wifiTile = new TouchCircleView(getContext());
        wifiTile.setId(102);
        wifiTile.setIm(R.drawable.ic_wifi_off);
        wifiTile.setColor(getResources().getColor(R.color.color_while));
        wifiTile.setItfCon(this);
        params = new RelativeLayout.LayoutParams(tileSize, tileSize);
        params.addRule(RelativeLayout.BELOW, centerView.getId());
        params.addRule(RelativeLayout.START_OF, centerView.getId());
        addView(wifiTile, params);

        bluetoothTile = new TouchCircleView(getContext());
        bluetoothTile.setId(103);
        bluetoothTile.setIm(R.drawable.ic_blue_off);
        bluetoothTile.setColor(getResources().getColor(R.color.color_while));
        bluetoothTile.setItfCon(this);
        params = new RelativeLayout.LayoutParams(tileSize, tileSize);
        params.addRule(RelativeLayout.BELOW, centerView.getId());
        params.addRule(RelativeLayout.END_OF, centerView.getId());
        addView(bluetoothTile, params);
    }
    /**
     * Only the colour changes here, and the airplane icon stays the same in both states.
     */
    public void setAirplaneActive(boolean active){
        if(active){
            airplaneTile.setColor(getResources().getColor(R.color.oran));
        }else {
            airplaneTile.setColor(getResources().getColor(R.color.color_while));
        }
    }
    /**
     * Bluetooth swaps both colour and icon. The inactive branch restores exactly the constructor's
     * colour and icon.
     */
    public void setBluetoothActive(boolean active){
        if(active){
            bluetoothTile.setColor(getResources().getColor(R.color.blue));
            bluetoothTile.setIm(R.drawable.ic_blue_while);
        }else {
            bluetoothTile.setColor(getResources().getColor(R.color.color_while));
            bluetoothTile.setIm(R.drawable.ic_blue_off);
        }
    }
    /**
     * wifiIcon must be non-null. It becomes GONE, not INVISIBLE, when wifi is off, so it takes no
     * layout space.
     */
    public void setWifiActive(boolean active, View wifiIcon){
        if(active){
            wifiIcon.setVisibility(View.VISIBLE);
            wifiTile.setColor(getResources().getColor(R.color.blue));
            wifiTile.setIm(R.drawable.ic_wifi_while);
        }else {
            wifiIcon.setVisibility(View.GONE);
            wifiTile.setColor(getResources().getColor(R.color.color_while));
            wifiTile.setIm(R.drawable.ic_wifi_off);
        }
    }

    /**
     * Stores the listener in controlListener, which is separate from the inherited listener field
     * that BaseTile calls on taps and long presses.
     */
    public void setItfConnection( ControlListener controlListener){
        this.controlListener = controlListener;
    }
}
