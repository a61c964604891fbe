/*
 * Finishes only the thank-you activity, so the screen under it in the task comes back, unlike Yes,
 * which closes them all.
 */
package app.ui;

import android.view.View;

import com.telneren.creations.assistivetouch.activities.Thankyou;

/**
 * "No" on the thank-you screen: the user stays in the app; the screen closes.
 */
public class BackClickListener implements View.OnClickListener {

    public final Thankyou activity;

    public BackClickListener(Thankyou activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
