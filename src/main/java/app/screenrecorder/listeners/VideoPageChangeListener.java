/*
 * Keeps the video viewer activity for use as a CustomViewPager page change listener; the class
 * body declares no callbacks of its own.
 */
package app.screenrecorder.listeners;

import com.telneren.creations.assistivetouch.screenrecorder.Acts.VideoActivity;
import com.telneren.creations.assistivetouch.screenrecorder.custom.CustomViewPager;

public class VideoPageChangeListener implements CustomViewPager.PageChangeListener {

    public final VideoActivity activity;

    public VideoPageChangeListener(VideoActivity activity) {
        this.activity = activity;
    }

}
