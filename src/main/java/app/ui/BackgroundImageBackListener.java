/*
 * Uses the activity's onBackPressed rather than finish, so the on-screen button leaves the
 * background image screen exactly as the back key would.
 */
package app.ui;

import android.view.View;

import com.telneren.creations.assistivetouch.activities.BackgroundImageActivity;

/**
 * The back button of the background image screen: closes it the same way as the back key.
 */
public class BackgroundImageBackListener implements View.OnClickListener {

    public final BackgroundImageActivity activity;

    public BackgroundImageBackListener(BackgroundImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
