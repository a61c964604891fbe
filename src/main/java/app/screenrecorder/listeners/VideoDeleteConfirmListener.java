/*
 * Deletes the video on the video viewer's current page once the user confirms. The path comes from
 * the item's summary field. The file is removed from disk, rescanned, and dropped at the same
 * index from both the activity's videos list and RecordingFragment's static recordings list. The
 * pager then gets a new adapter over the shortened list and returns to the same index, and the
 * viewer closes when no videos remain.
 */
package app.screenrecorder.listeners;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.telneren.creations.assistivetouch.screenrecorder.Acts.VideoActivity;

import app.core.common.base.screenrecorder.adapter.VideoPagerAdapter;
import app.ui.main.RecordingFragment;

import java.io.File;
import java.io.IOException;

public class VideoDeleteConfirmListener implements DialogInterface.OnClickListener {

    public final VideoActivity activity;

    public VideoDeleteConfirmListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Refreshes position from the pager, because that index drives every removal below.
        activity.position = activity.viewPager.getCurrentItem();
        String path = activity.videos.get(activity.position).summary;
        File file = new File(path);
        file.delete();
        // If the plain delete left the file in place, it tries the canonical path and then
        // private-file deletion by bare name.
        if (file.exists()) {
            try {
                file.getCanonicalFile().delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (file.exists()) {
                activity.getApplicationContext().deleteFile(file.getName());
            }
        }
        // The scan runs after deletion so the media store can drop the path; the callback only
        // logs.
        MediaScannerConnection.scanFile(activity,
                new String[] { file.getAbsolutePath() },
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":" + uri);
                    }
                });
        if (activity.videos.size() > 0) {
            activity.videos.remove(activity.position);
        }
        // The same index removes from the fragment's list, so viewer index 2 removes entry 2
        // there; this relies on both lists sharing one order.
        if (RecordingFragment.recordings.size() > 0) {
            RecordingFragment.recordings.remove(activity.position);
        }
        // Rebuilds the pager so the removed video disappears
        activity.videoAdapter = new VideoPagerAdapter(activity, activity.videos);
        // Setting a new adapter resets the pager, so the index is restored afterwards. After
        // deleting the last of 4 videos, index 3, ViewPager clamps setCurrentItem(3) to the new
        // last page, index 2.
        activity.viewPager.setAdapter(activity.videoAdapter);
        activity.viewPager.setOffscreenPageLimit(0);
        activity.viewPager.setCurrentItem(activity.position);
        RecordingFragment.adapter.notifyDataSetChanged();
        // With no videos left, the list screen shows its empty view and the viewer closes.
        if (activity.videos.size() == 0) {
            RecordingFragment.emptyView.setVisibility(View.VISIBLE);
            activity.finish();
        }
        dialog.dismiss();
    }

}
