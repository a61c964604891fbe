/*
 * Shows six volume sliders, one per audio stream, each with a text label, and forwards slider
 * moves to a volume callback. The constructor only creates the views with fixed ids, and nothing
 * is added to the layout until layoutTiles runs. layoutTiles may be called again, since it first
 * removes every child. Every slider reports back to this panel, and barProgressChanged maps the
 * reporting id to an AudioManager stream before calling the object given to setItfControl.
 */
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
import com.telneren.creations.assistivetouch.controlcenter.service.ControlCallback;

import app.touch.view.OverlayListener;
import app.overlay.tiles.ControlListener;
import app.overlay.tiles.ValueSlider;
import app.util.AppUtils;

public class ControlCenterPanel extends RelativeLayout implements ControlListener {

    /**
     * Slider ids run from 220 to 225 and label ids from 230 to 235, in constructor order, and
     * barProgressChanged picks the stream from these slider ids.
     */
    public ValueSlider callTile,alarmTile,notificationTile,musicTile,ringTile,systemTile;
    public TextView callText,alarmText,notificationText,musicText,ringText,systemText;
    public OverlayListener itfControlCenter;
    public ControlCenterPanel(Context context) {
        super(context);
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
     * Portrait arrangement: two rows of three sliders around a centred anchor, call, system and
     * ring above it and music, alarm and notification below, each with its label under it. Sizes
     * follow the landscape layout, from min(width, height / 2).
     */
    public void layoutTiles() {
        removeAllViews();
        // Example: a screen size of {1080, 2400} gives shortcutMin = min(1080, 1200) = 1080, so
        // tileWidth is 216, tileHeight is 216 * 96 / 36 = 576 and tileGap is 86.
        int shortcutMin = Math.min(AppUtils.getScreenSize(getContext())[0], AppUtils.getScreenSize(getContext())[1] / 2);
        int tileWidth = shortcutMin * 20 / 100;
        int tileHeight = tileWidth * 96 / 36;
        int tileGap = shortcutMin * 8 / 100;
        // The anchor is an empty tileGap square in the centre that separates the two rows and is
        // the vertical reference for both middle tiles.
        View anchor = new View(getContext());
        anchor.setId(226);
        LayoutParams anchorParams = new LayoutParams(tileGap, tileGap);
        anchorParams.addRule(CENTER_IN_PARENT);
        addView(anchor, anchorParams);
        // Both arrays use the same order, so index i pairs a slider with its label. Indexes 0 to 2
        // form the top row and 3 to 5 the bottom row.
        ValueSlider[] tiles = {callTile, systemTile, ringTile, musicTile, alarmTile, notificationTile};
        TextView[] labels = {callText, systemText, ringText, musicText, alarmText, notificationText};
        for (int i = 0; i < tiles.length; i++) {
            // The middle tile of each row is centred; the other two sit a gap before and after it.
            ValueSlider middle = tiles[i / 3 * 3 + 1];
            LayoutParams tileParams = new LayoutParams(tileWidth, tileHeight);
            if (i % 3 == 1) {
                tileParams.addRule(CENTER_HORIZONTAL);
                if (i < 3) {
                    // The top row keeps its labels clear of the anchor.
                    tileParams.addRule(ABOVE, anchor.getId());
                    tileParams.setMargins(0, 0, 0, tileGap);
                } else {
                    tileParams.addRule(BELOW, anchor.getId());
                }
            } else if (i % 3 == 0) {
                // Side tiles copy the middle tile's top, so each row stays level whichever anchor
                // rule its middle tile got.
                tileParams.addRule(ALIGN_TOP, middle.getId());
                tileParams.addRule(START_OF, middle.getId());
                tileParams.setMargins(0, 0, tileGap, 0);
            } else {
                tileParams.addRule(ALIGN_TOP, middle.getId());
                tileParams.addRule(END_OF, middle.getId());
                tileParams.setMargins(tileGap, 0, 0, 0);
            }
            addView(tiles[i], tileParams);
            // Each label is laid out against its own slider, so it follows whichever row and side
            // that slider got.
            LayoutParams labelParams = new LayoutParams(tileWidth, LayoutParams.WRAP_CONTENT);
            labelParams.addRule(BELOW, tiles[i].getId());
            labelParams.addRule(ALIGN_START, tiles[i].getId());
            addView(labels[i], labelParams);
        }
    }

    @Override
    public void doActionClick(View view) {

    }

    @Override
    public void doActionLongClick(View view) {

    }

    /**
     * itfControlCenter must be set through setItfControl and be a ControlCallback before
     * any slider moves. Otherwise the cast or call below throws.
     */
    @Override
    public void barProgressChanged(int viewId, int value) {

        // These defaults cover id 220. Any id outside 221 to 225 also ends up on the call slider
        // and STREAM_VOICE_CALL.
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
        ((ControlCallback)itfControlCenter).setVolume(value,stream,valueSlider);
    }
    /**
     * Setting this panel as the slider's listener routes the slider's value changes to
     * barProgressChanged under the id given here. The vibrator is left null.
     */
    public final ValueSlider createTile(int id){
        ValueSlider tile =new ValueSlider(getContext());
        tile.setId(id);
        tile.setVisibility(VISIBLE);
        tile.listener = this;
        tile.vibrator =null;

        return tile;
    }

    /**
     * Builds a white, 10sp, single-line label. Its width comes later from layoutTiles, and the
     * horizontal centring then places the text under the middle of its tile.
     */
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

    public void setItfControl( OverlayListener itfControlCenter){
        this.itfControlCenter = itfControlCenter;
    }
}
