/*
 * Turns a tap at a grid position into a sticky AlbumSelectedEvent carrying that album, posted on
 * the default EventBus for the browse fragments to receive.
 */
package app.gallery.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.albums.loader.AlbumSelectedEvent;
import app.gallery.model.Album;
import app.ui.recycler.RecyclerClickHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Item click listener set on the RecyclerView which contains all albums,
 * instead of on each individual album View
 */
public class AlbumClickListener implements RecyclerClickHelper.OnItemClickListener {

    public AlbumClickListener(AlbumBrowseFragment fragment) {
    }

    @Override
    public void onItemClick(RecyclerView parent, int position, View view) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Taps are ignored when the RecyclerView has no adapter or its adapter is not an
        // AlbumAdapter.
        if (adapter == null || !(adapter instanceof AlbumAdapter)) return;

        AlbumAdapter albumAdapter = (AlbumAdapter) adapter;
        boolean positionInRange = position >= 0;
        ArrayList<Album> albums = albumAdapter.albums;
        boolean albumsExists = albums != null;
        // With 3 albums, positions 0 to 2 pass, while -1 (RecyclerView.NO_POSITION) or 3 return
        // without posting.
        boolean inRange = albumsExists && positionInRange && position < albumAdapter.albums.size();
        if (!inRange)
            return;

        EventBus.getDefault().postSticky(new AlbumSelectedEvent(albumAdapter.albums.get(position)));

    }


}
