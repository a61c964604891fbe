/*
 * Closes the About screen through the activity's onBackPressed, so any back handling the activity
 * overrides also runs for this button.
 */
package app.ui;

import android.view.View;

import com.telneren.creations.assistivetouch.activities.AboutUsActivity;

/**
 * The back button of the About screen: closes it the same way as the back key.
 */
public class AboutUsCloseListener implements View.OnClickListener {

    public final AboutUsActivity activity;

    public AboutUsCloseListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
