/*
 * Saves the id of the newly checked radio button through the activity on each selection change.
 */
package app.settings;

import android.widget.RadioGroup;

import com.telneren.creations.assistivetouch.controlcenter.ActivityChange;

public class ChangeCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final ActivityChange activity;

    public ChangeCheckListener(ActivityChange activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // RadioGroup passes -1 when the selection is cleared, and that is saved too.
        this.activity.savePosition(checkedId);
    }
}
