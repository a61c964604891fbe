/*
 * Fills MediaListAdapter for screenshot files, whose item title holds the file path. The row name
 * is the path's last segment, the thumbnail is the file itself, and ImageActivity gets the list
 * under the "screenshotimages" extra. Selection state is this class's static selectionMode plus
 * ScreenshotFragment.pendingScreenshots.
 */
package app.media.adapter;

import android.app.Activity;

import com.telneren.creations.assistivetouch.screenrecorder.Acts.ImageActivity;

import app.model2.ItemInfo;
import app.ui.main.ScreenshotFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * A tap opens ImageActivity on the item; a long press starts selection, in which taps add or remove items
 * of ScreenshotFragment.pendingScreenshots and the delete bar shows while any are selected.
 */
public class ScreenshotListAdapter extends MediaListAdapter<ItemInfo> {

    /**
     * Static, so it holds across adapter instances until it is set back to false.
     */
    public static boolean selectionMode = false;

    public ScreenshotListAdapter(Activity activity, ArrayList<ItemInfo> items) {
        super(activity, items);
    }

    @Override
    protected boolean isSelectionMode() {
        return selectionMode;
    }

    @Override
    protected void setSelectionMode(boolean selectionMode) {
        ScreenshotListAdapter.selectionMode = selectionMode;
    }

    @Override
    protected ArrayList<ItemInfo> pending() {
        return ScreenshotFragment.pendingScreenshots;
    }

    @Override
    protected String nameOf(ItemInfo item) {
        // Example: a title of /sdcard/Pictures/shot1.png shows as shot1.png.
        return new File(item.title).getName();
    }

    @Override
    protected String thumbnailPathOf(ItemInfo item) {
        return item.title;
    }

    @Override
    protected Class<? extends Activity> viewerClass() {
        return ImageActivity.class;
    }

    @Override
    protected String itemsExtra() {
        return "screenshotimages";
    }
}
