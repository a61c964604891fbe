/*
 * Supplies ViewPager pages that each hold a video view with its own MediaController, pointed at
 * the item's summary path. setPrimaryItem starts the page the pager marks as current and pauses
 * the one before it, tracking it in the static videoView. destroyItem stops a page's playback and
 * clears videoView when that page was the current one.
 */
package app.core.common.base.screenrecorder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import androidx.viewpager.widget.PagerAdapter;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.screenrecorder.Acts.VideoActivity;
import com.telneren.creations.assistivetouch.screenrecorder.custom.CustomVideoView;

import app.model2.ItemData;

import java.util.ArrayList;

/**
 * One video per page, played from the item's summary (its path). The page on screen plays and
 * is kept in videoView.
 */
public class VideoPagerAdapter extends PagerAdapter {

    /**
     * Null until a page becomes current, and null again after the current page is destroyed.
     */
    public static CustomVideoView videoView;

    public final VideoActivity activity;
    public final ArrayList<ItemData> videos;

    public VideoPagerAdapter(VideoActivity activity, ArrayList<ItemData> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.item_video_page, container, false);
        CustomVideoView video = page.findViewById(R.id.vv_video);
        MediaController controller = new MediaController(activity);
        controller.setAnchorView(video);
        video.setMediaController(controller);
        video.setVideoPath(videos.get(position).summary);
        container.addView(page);
        return page;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        CustomVideoView current = ((View) object).findViewById(R.id.vv_video);
        // setPrimaryItem can run many times for the same page, so this comparison limits pause and
        // start to an actual change of page.
        if (current != videoView) {
            if (videoView != null) {
                videoView.pause();
            }
            videoView = current;
            videoView.start();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View page = (View) object;
        CustomVideoView video = page.findViewById(R.id.vv_video);
        video.stopPlayback();
        // Clearing the reference stops setPrimaryItem from later pausing a view that has already
        // left the pager.
        if (video == videoView) {
            videoView = null;
        }
        container.removeView(page);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
