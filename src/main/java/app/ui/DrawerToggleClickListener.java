/*
 * Opens the drawer at the START edge, which is left in left-to-right layouts and right in
 * right-to-left ones; the activity's drawerLayout field is read at each tap.
 */
package app.ui;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.telneren.creations.assistivetouch.activities.HomeActivity;

/**
 * The menu icon in Home's toolbar: opens the navigation drawer.
 */
public class DrawerToggleClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public DrawerToggleClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.openDrawer(GravityCompat.START);
    }
}
