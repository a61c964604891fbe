/*
 * Reacts to a tab change on the main screen. It moves the view pager to the tab's page, sets the
 * title, tints the selected tab's icon with the primary color and tints the other two black. It
 * then leaves any multi-select delete mode: it clears pending screenshot selections, or recording
 * selections only when there are no screenshot selections, and hides the shared delete bar. All of
 * this state lives in static fields of ScreenshotFragment, RecordingFragment, the list adapters
 * and SRMainActivity.
 */
package app.screenrecorder.listeners;

import android.graphics.PorterDuff;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.screenrecorder.Acts.SRMainActivity;

import app.media.adapter.ScreenshotListAdapter;
import app.media.adapter.VideoListAdapter;
import app.ui.main.RecordingFragment;
import app.ui.main.ScreenshotFragment;

public class MainTabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final SRMainActivity activity;

    public MainTabSelectedListener(SRMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Reselecting the current tab does nothing, so its title, tints and any selection stay as they
     * are.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * The tab position serves as the page index; only 0, 1 and 2 get a title and tint.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab index is used directly as the page index, so tab 1 shows page 1.
        activity.viewPager.setCurrentItem(tab.getPosition());
        final int to = tab.getPosition();
        if (to == 0) {
            activity.titleView.setText("Screen Recordings");
            // getTabAt and getIcon results are used without null checks, so all three tabs must
            // have icons before any selection event arrives.
            activity.tabLayout.getTabAt(0).getIcon().setColorFilter(activity.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            activity.tabLayout.getTabAt(1).getIcon().setColorFilter(activity.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
            activity.tabLayout.getTabAt(2).getIcon().setColorFilter(activity.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
        } else if (to == 1) {
            activity.titleView.setText("Screenshots");
            activity.tabLayout.getTabAt(1).getIcon().setColorFilter(activity.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            activity.tabLayout.getTabAt(0).getIcon().setColorFilter(activity.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
            activity.tabLayout.getTabAt(2).getIcon().setColorFilter(activity.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
        } else if (to == 2) {
            activity.titleView.setText("Settings");
            activity.tabLayout.getTabAt(2).getIcon().setColorFilter(activity.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            activity.tabLayout.getTabAt(0).getIcon().setColorFilter(activity.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
            activity.tabLayout.getTabAt(1).getIcon().setColorFilter(activity.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
        }
                // Switching tabs cancels a selection in progress. The adapter's selection is
                // refreshed, the static selectionMode flag is cleared, the delete bar is hidden
                // and the pending list is emptied. For example, picking two screenshots and then
                // tapping Settings empties pendingScreenshots.
                if (ScreenshotFragment.pendingScreenshots.size() != 0) {
                    ScreenshotFragment.adapter.refreshSelection();
                    ScreenshotListAdapter.selectionMode = false;
                    SRMainActivity.deleteLayout.setVisibility(View.GONE);
                    ScreenshotFragment.pendingScreenshots.clear();
                } else if (RecordingFragment.pendingRecordings.size() != 0) {
                    RecordingFragment.adapter.refreshSelection();
                    VideoListAdapter.selectionMode = false;
                    SRMainActivity.deleteLayout.setVisibility(View.GONE);
                    RecordingFragment.pendingRecordings.clear();
                }
    }

}
