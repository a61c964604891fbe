package app.controlcenter.panel;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.controlcenter.service.ServiceM;

import app.core.ui.view.touch.control.ItfControlCenter;
import app.overlay.tiles.ControlListener;
import app.overlay.tiles.ValueSlider;

/**
 * Six volume sliders with labels. Slider ids run 220 to 225 and label ids 230 to 235, in the same
 * stream order.
 */
public class ControlCenterPanel extends RelativeLayout implements ControlListener {

    public ValueSlider callTile,alarmTile,notificationTile,musicTile,ringTile,systemTile;
    public TextView callText,alarmText,notificationText,musicText,ringText,systemText;
    public ItfControlCenter itfControlCenter;
    public ControlCenterPanel(Context context) {
        super(context);
        // These ids must match the cases in barProgressChanged. 220 has no case of its own and is
        // handled by the defaults there.
        callTile = createTile(220);
        systemTile = createTile(221);
        ringTile = createTile(222);
        musicTile = createTile(223);
        alarmTile = createTile(224);
        notificationTile = createTile(225);
        callText = createText(230,getResources().getString(R.string.v_call) );
        systemText = createText(231,getResources().getString(R.string.v_system) );
        ringText = createText(232,getResources().getString(R.string.v_ring) );
        musicText = createText(233,getResources().getString(R.string.v_music) );
        alarmText = createText(234,getResources().getString(R.string.v_alarms) );
        notificationText = createText(235,getResources().getString(R.string.v_notifications));
    }

    /**
     * Taps and long presses are ignored. Only slider movement has an effect here.
     */
    @Override
    public void doActionClick(View view) {

    }

    @Override
    public void doActionLongClick(View view) {

    }

    /**
     * itfControlCenter must be set through setItfControl and be a ServiceM.ControlCallback before
     * any slider moves. Otherwise the cast or call below throws.
     */
    @Override
    public void barProgressChanged(int viewId, int value) {

        // These are the defaults for 220 and for any unlisted id: the call slider and
        // STREAM_VOICE_CALL.
        ValueSlider valueSlider = callTile;
        int stream = AudioManager.STREAM_VOICE_CALL;
        switch (viewId){
            case 221:
                valueSlider = systemTile;
                stream = AudioManager.STREAM_SYSTEM;
                break;
            case 222:
                valueSlider = ringTile;
                stream = AudioManager.STREAM_RING;
                break;
            case 223:
                valueSlider = musicTile;
                stream = AudioManager.STREAM_MUSIC;
                break;
            case 224:
                valueSlider = alarmTile;
                stream = AudioManager.STREAM_ALARM;
                break;
            case 225:
                valueSlider = notificationTile;
                stream = AudioManager.STREAM_NOTIFICATION;
                break;
        }
        ((ServiceM.ControlCallback)itfControlCenter).setVolume2(value,stream,valueSlider);
    }
    public final ValueSlider createTile(int id){
        ValueSlider tile =new ValueSlider(getContext());
        tile.setId(id);
        tile.setVisibility(VISIBLE);
        tile.listener = this;
        tile.vibrator =null;

        return tile;
    }

    public final TextView createText(int id,String text){
        TextView textView = new TextView(getContext());
        textView.setId(id);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER_HORIZONTAL);

        return textView;
    }

    public void setItfControl( ItfControlCenter itfControlCenter){
        this.itfControlCenter = itfControlCenter;
    }
}
