package app.settings;

import android.content.Context;
import android.content.Intent;

import com.telneren.creations.assistivetouch.controlcenter.ActivityChange;
import com.telneren.creations.assistivetouch.controlcenter.custom.color.ColorPicker;

/**
 * Saves the picked colour under "color", tints the alpha bar with it and broadcasts
 * "action_color" carrying it in the "color" extra.
 */
public class ColorListener implements ColorPicker.Listener {
    public final ActivityChange activity;

    public ColorListener(ActivityChange activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(int color) {
        activity.getSharedPreferences("preference", Context.MODE_PRIVATE).edit().putInt("color", color).apply();
        activity.alphaSeekBar.setColorAlpha(color);
        Intent intent = new Intent("action_color");
        intent.putExtra("color", color);
        activity.sendBroadcast(intent);
    }
}
