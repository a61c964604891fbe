/*
 * finishAffinity closes this activity and every activity below it in the task with the same
 * affinity, so Home and the settings screens close too.
 */
package app.ui;

import android.view.View;

import com.telneren.creations.assistivetouch.activities.Thankyou;

/**
 * "Yes" on the thank-you screen: leaves the app, closing every screen of its task.
 */
public class FinishClickListener implements View.OnClickListener {

    public final Thankyou activity;

    public FinishClickListener(Thankyou activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishAffinity();
    }
}
