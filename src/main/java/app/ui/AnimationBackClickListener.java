/*
 * Calls onBackPressed rather than finish, so the button and the back key share one exit path from
 * the animation screen.
 */
package app.ui;

import android.view.View;

import com.telneren.creations.assistivetouch.activities.AnimationActivity;

/**
 * The back button of the animation screen: closes it the same way as the back key.
 */
public class AnimationBackClickListener implements View.OnClickListener {

    public final AnimationActivity activity;

    public AnimationBackClickListener(AnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
