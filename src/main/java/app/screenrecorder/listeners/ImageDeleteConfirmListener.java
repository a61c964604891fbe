/*
 * Deletes the screenshot on the image viewer's current page once the user confirms. It removes the
 * file from disk and asks the media scanner to rescan its path. It then drops the entry at the
 * same index from both the activity's image list and ScreenshotFragment's static screenshot list,
 * refreshes both adapters, and closes the viewer when no images remain.
 */
package app.screenrecorder.listeners;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.telneren.creations.assistivetouch.screenrecorder.Acts.ImageActivity;

import app.ui.main.ScreenshotFragment;

import java.io.File;
import java.io.IOException;

public class ImageDeleteConfirmListener implements DialogInterface.OnClickListener {

    public final ImageActivity activity;

    public ImageDeleteConfirmListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reads the pager's current page instead of relying on the value written while scrolling,
        // so every removal below uses the visible page's index.
        activity.position = activity.viewPager.getCurrentItem();
        File file = new File(activity.images.get(activity.position).title);
        file.delete();
        // If the plain delete left the file in place, it retries with the canonical path. As a
        // last resort it uses the app's private-file deletion by bare file name.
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
        // The scan runs after deletion so the media store can drop its record of the path; the
        // callback only logs.
        MediaScannerConnection.scanFile(activity,
                new String[] { file.getAbsolutePath() },
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":" + uri);
                    }
                });
        if (activity.images.size() > 0) {
            activity.images.remove(activity.position);
        }
        // The same index removes from the fragment's list, so this relies on both lists holding
        // the items in the same order.
        if (ScreenshotFragment.screenshots.size() > 0) {
            ScreenshotFragment.screenshots.remove(activity.position);
        }
        activity.pagerAdapter.notifyDataSetChanged();
        ScreenshotFragment.adapter.notifyDataSetChanged();
        // Once the last image is gone, the list screen shows its empty view and the viewer closes.
        if (activity.images.size() == 0) {
            ScreenshotFragment.emptyView.setVisibility(View.VISIBLE);
            activity.finish();
        }
        dialog.dismiss();
    }

}
