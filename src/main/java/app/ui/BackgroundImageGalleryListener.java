/*
 * Starts GalleryActivity with a plain explicit intent and no result request, so the background
 * image screen stays under it in the task and gets no return value from this call.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.telneren.creations.assistivetouch.activities.BackgroundImageActivity;
import com.telneren.creations.assistivetouch.activities.GalleryActivity;

/**
 * The gallery button of the background image screen: opens the album picker.
 */
public class BackgroundImageGalleryListener implements View.OnClickListener {

    public final BackgroundImageActivity activity;

    public BackgroundImageGalleryListener(BackgroundImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, GalleryActivity.class));
    }
}
