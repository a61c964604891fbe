/*
 * Moves a tapped app from the activity's bottom list to its top list, keeping at most eight top
 * apps, then refreshes both adapters and saves.
 */
package app.settings;

import com.telneren.creations.assistivetouch.controlcenter.ActivityApp;

import app.settings.adapters.AppAdapter;

public class AppPickListener implements AppAdapter.AppAdapterListener {
    public final ActivityApp activity;

    public AppPickListener(ActivityApp activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int pos) {
        // With eight top apps the tap changes nothing.
        if (this.activity.topApps.size() < 8) {
            // The app is copied before it is removed, so pos still points at it.
            this.activity.topApps.add(this.activity.bottomApps.get(pos));
            this.activity.bottomApps.remove(pos);
            this.activity.topAdapter.notifyDataSetChanged();
            this.activity.bottomAdapter.notifyDataSetChanged();
            this.activity.saveApps();
        }
    }

    @Override
    public void onDragEnd() {

    }
}
