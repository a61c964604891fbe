/*
 * Shares the image on the viewer page now shown: it reads the page index, takes that entry's title
 * as the file path and hands the file to VideoShareClickListener.share with an image MIME type.
 */
package app.screenrecorder.listeners;

import android.view.View;

import com.telneren.creations.assistivetouch.screenrecorder.Acts.ImageActivity;

import java.io.File;

public class ImageShareClickListener implements View.OnClickListener {

    public final ImageActivity activity;

    public ImageShareClickListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reread from the pager so the page on screen is the one shared.
        activity.position = activity.viewPager.getCurrentItem();
        File file = new File(activity.images.get(activity.position).title);
        VideoShareClickListener.share(activity, file, "image/*");
    }
}
