/*
 * Saves before finishing, so whatever reads "animation" next sees the new row. The stored value is
 * selectedPosition as it stands at the tap; apply updates memory at once and disk later.
 */
package app.ui;

import android.view.View;

import com.telneren.creations.assistivetouch.activities.AnimationActivity;

import app.prefs.AppPrefs2;

/**
 * The save button of the animation screen: stores the selected row as "animation" (0 none, 1..7 the
 * quick menu's opening animations) and closes the screen.
 */
public class AnimationSaveClickListener implements View.OnClickListener {

    public final AnimationActivity activity;

    public AnimationSaveClickListener(AnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppPrefs2.putInt(activity, "animation", activity.selectedPosition);
        activity.finish();
    }
}
