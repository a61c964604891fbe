/*
 * Copies the pager's page index into the image viewer's shared position field while pages scroll.
 */
package app.screenrecorder.listeners;

import androidx.viewpager.widget.ViewPager;

import com.telneren.creations.assistivetouch.screenrecorder.Acts.ImageActivity;

public class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

    public final ImageActivity activity;

    public ImagePageChangeListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Overwritten on every call to onPageScrolled, including repeated calls for the same page.
        activity.position = position;
    }

    /**
     * The scroll-state and selection callbacks do nothing, so position changes only through
     * onPageScrolled.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }

}
