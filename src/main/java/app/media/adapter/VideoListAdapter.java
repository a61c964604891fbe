/*
 * Fills MediaListAdapter for recordings. The row name is the item's title, and the summary is the
 * path used both for the Glide thumbnail and for the file the video pager plays. The list goes to
 * VideoActivity under the "screenrecordingvideo" extra, and selection state is this class's static
 * selectionMode plus RecordingFragment.pendingRecordings.
 */
package app.media.adapter;

import android.app.Activity;

import com.telneren.creations.assistivetouch.screenrecorder.Acts.VideoActivity;

import app.model2.ItemData;
import app.ui.main.RecordingFragment;

import java.util.ArrayList;

/**
 * A tap opens VideoActivity on the item; a long press starts selection, in which taps add or remove items
 * of RecordingFragment.pendingRecordings and the delete bar shows while any are selected.
 */
public class VideoListAdapter extends MediaListAdapter<ItemData> {

    /**
     * Kept apart from the screenshot flag, so each list has its own selection mode.
     */
    public static boolean selectionMode = false;

    public VideoListAdapter(Activity activity, ArrayList<ItemData> items) {
        super(activity, items);
    }

    @Override
    protected boolean isSelectionMode() {
        return selectionMode;
    }

    @Override
    protected void setSelectionMode(boolean selectionMode) {
        VideoListAdapter.selectionMode = selectionMode;
    }

    @Override
    protected ArrayList<ItemData> pending() {
        return RecordingFragment.pendingRecordings;
    }

    @Override
    protected String nameOf(ItemData item) {
        return item.title;
    }

    @Override
    protected String thumbnailPathOf(ItemData item) {
        // Glide is given the video file itself as the thumbnail source.
        return item.summary;
    }

    @Override
    protected Class<? extends Activity> viewerClass() {
        return VideoActivity.class;
    }

    @Override
    protected String itemsExtra() {
        return "screenrecordingvideo";
    }
}
