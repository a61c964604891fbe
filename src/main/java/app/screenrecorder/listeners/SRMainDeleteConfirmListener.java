/*
 * Performs the bulk delete confirmed from the main screen's delete bar. Items picked in
 * multi-select mode wait in the static pending lists of ScreenshotFragment and RecordingFragment,
 * and screenshots win when both lists hold items. For each pending item it deletes the file,
 * rescans the path and removes the item from the fragment's full list. It then shows the empty
 * view if nothing remains and leaves selection mode.
 */
package app.screenrecorder.listeners;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.view.View;

import com.telneren.creations.assistivetouch.screenrecorder.Acts.SRMainActivity;

import app.media.adapter.ScreenshotListAdapter;
import app.media.adapter.VideoListAdapter;
import app.ui.main.ImageScanCompletedListener;
import app.ui.main.RecordingFragment;
import app.ui.main.ScreenshotFragment;
import app.ui.main.VideoScanCompletedListener;

import java.io.File;
import java.io.IOException;

public class SRMainDeleteConfirmListener implements DialogInterface.OnClickListener {

    public final SRMainActivity activity;

    public SRMainDeleteConfirmListener(SRMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Deletes the selected screenshots, or else the selected recordings
        if (ScreenshotFragment.pendingScreenshots.size() != 0) {
            // Loops over the pending list, which is not changed inside the loop. Removal from the
            // full list goes by object equality, so that list's indices do not matter.
            for (int index = 0; index < ScreenshotFragment.pendingScreenshots.size(); index++) {
                // A screenshot keeps its file path in the title field, while a recording keeps it
                // in summary further below.
                File file = new File(ScreenshotFragment.pendingScreenshots.get(index).title);
                file.delete();
                // Fallback chain: a canonical-path delete and then private-file deletion by bare
                // name, each tried only while the file still exists.
                if (file.exists()) {
                    try {
                        file.getCanonicalFile().delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (file.exists()) {
                        activity.deleteFile(file.getName());
                    }
                }
                // Rescanning the deleted path lets the media store forget the file, and
                // ImageScanCompletedListener receives the result.
                MediaScannerConnection.scanFile(activity,
                        new String[]{file.getAbsolutePath()},
                        null, new ImageScanCompletedListener());
                ScreenshotFragment.screenshots.remove(ScreenshotFragment.pendingScreenshots.get(index));
            }
            // Checked once after the loop, so deleting 3 of 3 screenshots shows the empty view a
            // single time.
            if (ScreenshotFragment.screenshots.size() == 0) {
                ScreenshotFragment.emptyView.setVisibility(View.VISIBLE);
            }
            // The pending list is cleared and selection mode left only when the adapter exists.
            // With a null adapter the pending list keeps its already deleted items.
            if (ScreenshotFragment.adapter != null) {
                ScreenshotFragment.pendingScreenshots.clear();
                SRMainActivity.deleteLayout.setVisibility(View.GONE);
                ScreenshotListAdapter.selectionMode = false;
                ScreenshotFragment.adapter.notifyDataSetChanged();
            }
        } else if (RecordingFragment.pendingRecordings.size() != 0) {
            for (int index = 0; index < RecordingFragment.pendingRecordings.size(); index++) {
                // Recordings keep their file path in summary.
                File file = new File(RecordingFragment.pendingRecordings.get(index).summary);
                file.delete();
                if (file.exists()) {
                    try {
                        file.getCanonicalFile().delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (file.exists()) {
                        activity.deleteFile(file.getName());
                    }
                }
                MediaScannerConnection.scanFile(activity,
                        new String[]{file.getAbsolutePath()},
                        null, new VideoScanCompletedListener());
                // Removal is again by equality against the full recordings list, independent of
                // the loop index.
                RecordingFragment.recordings.remove(RecordingFragment.pendingRecordings.get(index));
            }
            if (RecordingFragment.recordings.size() == 0) {
                RecordingFragment.emptyView.setVisibility(View.VISIBLE);
            }
            if (RecordingFragment.adapter != null) {
                RecordingFragment.pendingRecordings.clear();
                SRMainActivity.deleteLayout.setVisibility(View.GONE);
                VideoListAdapter.selectionMode = false;
                RecordingFragment.adapter.notifyDataSetChanged();
            }
        }
        // The dialog is dismissed in every case, including when both pending lists are empty and
        // nothing is deleted.
        dialog.dismiss();
    }

}
