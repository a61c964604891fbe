package app.gallery.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.RecyclerClickHelper;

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
        RecyclerView.e_2 adapter = parent.getAdapter();
        // Clicks are ignored when no adapter is set or it is not an ImageAdapter.
        if (adapter == null || !(adapter instanceof ImageAdapter)) return;

        ImageAdapter imageAdapter = (ImageAdapter) adapter;
        // a click on an image adapter item always ends in a NullPointerException
        throw null;
    }

}
