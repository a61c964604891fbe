package app.gallery.ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.model.ImageEntry;
import app.ui.recycler.RecyclerClickHelper;

import com.telneren.creations.assistivetouch.activities.GalleryActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Item click listener set on the RecyclerView which contains all images of an album,
 * instead of on each individual image View
 */
public class ImageClickListener implements RecyclerClickHelper.OnItemClickListener {
    public final ImageBrowseFragment fragment;

    public ImageClickListener(ImageBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView parent, int position, View view) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Clicks are ignored when no adapter is set or it is not an ImageAdapter.
        if (adapter == null || !(adapter instanceof ImageAdapter)) return;

        ImageAdapter imageAdapter = (ImageAdapter) adapter;
        if (position < 0 || position >= imageAdapter.images.size()) return;

        // The tapped image is selected and cropped square; the result comes back to the
        // fragment as UCrop.REQUEST_CROP.
        ImageEntry image = imageAdapter.images.get(position);
        GalleryActivity.selectedImages.add(image);
        Context context = fragment.requireContext();
        Uri destination = Uri.fromFile(new File(context.getFilesDir(), "gallery_crop.jpg"));
        UCrop.of(Uri.fromFile(new File(image.path)), destination)
                .withAspectRatio(1, 1)
                .start(context, fragment);
    }

}
