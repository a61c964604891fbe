/*
 * Maps each drawer item id to one action: a RateAppDialog, or an activity for feedback, about or
 * the thank-you screen. Ids with no case do nothing but still close the drawer. The method always
 * returns true, so the tapped item is shown as selected.
 */
package app.ui;

import android.content.Intent;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;
import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.activities.AboutUsActivity;
import com.telneren.creations.assistivetouch.activities.HomeActivity;
import com.telneren.creations.assistivetouch.activities.Thankyou;
import com.telneren.creations.assistivetouch.activities.telneren_ExperienceActivity;

/**
 * Home's drawer: rate the app, write feedback, about, exit (the thank-you screen). The drawer closes
 * after each choice.
 */
public class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {

    public final HomeActivity activity;

    public NavigationItemListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_rate:
                // The feedback address and R.string.Title_email become the mailto address and
                // subject the dialog uses when fewer than four stars are given.
                new RateAppDialog(activity, activity.getString(R.string.email_feedback),
                        activity.getString(R.string.Title_email), 1).show();
                break;
            case R.id.nav_feedback:
                activity.startActivity(new Intent(activity, telneren_ExperienceActivity.class));
                break;
            case R.id.nav_about:
                activity.startActivity(new Intent(activity, AboutUsActivity.class));
                break;
            case R.id.nav_exit:
                activity.startActivity(new Intent(activity, Thankyou.class));
                break;
        }
        // Runs after every case, including ids with no case, so a selection never leaves the
        // drawer open.
        activity.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
}
