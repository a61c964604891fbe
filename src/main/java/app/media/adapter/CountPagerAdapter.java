/*
 * Creates a new fragment for each tab position: 0 recordings, 1 screenshots, and any other
 * position the recorder settings. The page count comes from the caller, so a count below 3 leaves
 * out the later tabs. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed.
 */
package app.media.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.main.RecordingFragment;
import app.ui.main.ScreenshotFragment;
import app.ui.recorder.RecorderSettingsFragment;

/**
 * The hub's pages in tab order: recordings, screenshots, settings.
 */
public class CountPagerAdapter extends FragmentPagerAdapter {

    public final int count;

    public CountPagerAdapter(FragmentManager fm, int count) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new RecordingFragment();
            case 1:
                return new ScreenshotFragment();
            default:
                return new RecorderSettingsFragment();
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
