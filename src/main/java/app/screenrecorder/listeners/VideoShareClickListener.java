/*
 * Shares the video on the viewer's current page through the system share sheet. The click handler
 * takes the file path from the current item's summary. The static share helper then wraps the file
 * in a FileProvider content URI and sends an ACTION_SEND chooser with read access granted.
 */
package app.screenrecorder.listeners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.screenrecorder.Acts.VideoActivity;

import java.io.File;

public class VideoShareClickListener implements View.OnClickListener {

    public final VideoActivity activity;

    public VideoShareClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // Reads the pager directly so the shared file matches the visible page.
        activity.position = activity.viewPager.getCurrentItem();
        File file = new File(activity.videos.get(activity.position).summary);
        share(activity, file, "video/*");
    }

    /**
     * Offers the file to other apps as the given MIME type; ImageShareClickListener shares through it too.
     */
    @SuppressLint("WrongConstant")
    static void share(Activity activity, File file, String type) {
        // The authority is the package name plus ".provider" and must match a provider declared
        // for this app, or getUriForFile fails.
        Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(),
                activity.getPackageName() + ".provider", file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType(type);
        // Without this flag the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The extra text appends a store link built from this app's package name.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.app_name)
                + " Created By :\nhttps://play.google.com/store/apps/details?id="
                + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share with..."));
    }
}
