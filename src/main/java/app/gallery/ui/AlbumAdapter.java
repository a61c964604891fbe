/*
 * Binds a list of Album objects to grid cells in a RecyclerView, showing each album's name, image
 * count and a cover loaded through Fresco. onCreateViewHolder inflates element_album, and
 * AlbumViewHolder looks up its three child views once so that onBindViewHolder only fills them for
 * each position. Each cell's height is a column's share of the RecyclerView's measured width,
 * which keeps cells close to square.
 */
package app.gallery.ui;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.model.Album;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.telneren.creations.assistivetouch.R;

import java.util.ArrayList;

/**
 * Populate RecyclerView with albums
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's own list rather than a copy, so getItemCount follows later changes to
     * that list.
     */
    public final ArrayList<Album> albums;
    public final RecyclerView recyclerView;

    public AlbumAdapter(Fragment fragment, ArrayList<Album> albums, RecyclerView recyclerView) {
        this.albums = albums;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
        // Height is measured width divided by num_columns_albums: a width of 1080 with 2 columns
        // gives 540 pixels, and a RecyclerView not yet measured gives a height of 0.
        albumHolder.itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                recyclerView.getMeasuredWidth() / recyclerView.getResources().getInteger(R.integer.num_columns_albums)));
        Album album = albums.get(position);
        albumHolder.nameView.setText(album.name);
        // Concatenating with "" turns the count into text; passing the int itself to setText would
        // make it look up a string resource with that id.
        albumHolder.countView.setText("" + album.images.size());
        // load a 480x480 resized cover, reusing the thumbnail's old controller
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        controllerBuilder.setOldController(albumHolder.thumbnail.getController());
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + album.cover.path));
        requestBuilder.setResizeOptions(new ResizeOptions(480, 480));
        controllerBuilder.setImageRequest(requestBuilder.build());
        albumHolder.thumbnail
                .setController(controllerBuilder.build());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Fresco is initialised once, by the Application.
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(recyclerView.getContext())
                .inflate(R.layout.element_album, parent, false);
        return new AlbumViewHolder(view);
    }

    /**
     * Caches the thumbnail, count and name views of one album cell so binding needs no view
     * lookups.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final TextView countView;
        public final SimpleDraweeView thumbnail;

        public AlbumViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.album_thumbnail);
            countView = view.findViewById(R.id.album_count);
            nameView = view.findViewById(R.id.album_name);
        }
    }
}
