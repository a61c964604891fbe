package app.settings;

import com.telneren.creations.assistivetouch.controlcenter.ActivityChange;
import com.telneren.creations.assistivetouch.controlcenter.custom.color.ColorPicker;

/**
 * Only stores the activity.
 */
public class ColorListener implements ColorPicker.Listener {
    public final ActivityChange activity;

    public ColorListener(ActivityChange activity) {
        this.activity = activity;
    }
}
