/*
 * Acts only on user changes of one star or more, so setting the bar from code does nothing.
 * Example: 4.5 opens the store page and 2 opens the feedback screen; both then set "Show_rate"
 * through RateAppDialog.markRated.
 */
package app.ui;

import android.content.Intent;
import android.widget.RatingBar;

import com.telneren.creations.assistivetouch.activities.Thankyou;
import com.telneren.creations.assistivetouch.activities.telneren_ExperienceActivity;

/**
 * The stars on the thank-you screen: four or five open the app's store page, fewer open the feedback
 * screen. Either way the app counts as rated.
 */
public class RatingBarListener implements RatingBar.OnRatingBarChangeListener {

    public final Thankyou activity;

    public RatingBarListener(Thankyou activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (!fromUser || rating < 1) {
            return;
        }
        if (rating >= 4) {
            RateAppDialog.openStorePage(activity);
        } else {
            activity.startActivity(new Intent(activity, telneren_ExperienceActivity.class));
        }
        RateAppDialog.markRated(activity);
    }
}
