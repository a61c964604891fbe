/*
 * Forwards each toggle of the switch to the activity's record-audio setting.
 */
package app.settings;

import com.telneren.creations.assistivetouch.controlcenter.ActivityVideoSetting;
import com.telneren.creations.assistivetouch.controlcenter.custom.SwitchButton;

public class SwitchListener implements SwitchButton.OnCheckedChangeListener {
    public final ActivityVideoSetting activity;

    public SwitchListener(ActivityVideoSetting activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(SwitchButton sb, boolean isChecked) {
        // Receives the new checked state, which is passed on unchanged.
        this.activity.setRecordAudio(isChecked);
    }
}
