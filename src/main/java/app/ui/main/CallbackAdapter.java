/*
 * Each method builds a list item from the saved file's path and inserts it at index 0 of the
 * matching fragment's static list, which keeps the list newest first. It then refreshes that
 * fragment's adapter and hides its empty view. It touches only the fragments' static fields, and
 * the null checks let it run even when an adapter or empty view was never stored.
 */
package app.ui.main;

import android.view.View;

import app.listeners.Hook;
import app.listeners.Tag;
import app.model2.ItemData;
import app.model2.ItemInfo;

import java.io.File;

/**
 * Puts a file that was just saved at the top of its list: a screenshot from ScreenShotActivity
 * (through AppUtils.screenshotHook) or a recording from RecorderService (through
 * AppUtils.savedVideoListener).
 */
public class CallbackAdapter implements Hook, Tag {

    public void onScreenshotSaved(String path) {
        ItemInfo item = new ItemInfo();
        // The whole path goes in title, the same shape ScreenshotFragment.newItem gives to files
        // loaded from disk.
        item.title = path;
        ScreenshotFragment.screenshots.add(0, item);
        if (ScreenshotFragment.adapter != null) {
            ScreenshotFragment.adapter.notifyDataSetChanged();
        }
        if (ScreenshotFragment.emptyView != null) {
            ScreenshotFragment.emptyView.setVisibility(View.GONE);
        }
    }

    public void onVideoSaved(String path) {
        ItemData item = new ItemData();
        // The file name becomes the title and the path the summary, as RecordingFragment.newItem
        // does, so saved rows and loaded rows look alike.
        item.title = new File(path).getName();
        item.summary = path;
        RecordingFragment.recordings.add(0, item);
        if (RecordingFragment.adapter != null) {
            RecordingFragment.adapter.notifyDataSetChanged();
        }
        if (RecordingFragment.emptyView != null) {
            RecordingFragment.emptyView.setVisibility(View.GONE);
        }
    }
}
