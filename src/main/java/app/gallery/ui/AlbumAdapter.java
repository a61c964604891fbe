package app.gallery.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.model.Album;

import c.n.c.m_2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telneren.creations.assistivetouch.R;

import java.util.ArrayList;

/**
 * Populate RecyclerView with albums
 */
public class AlbumAdapter extends RecyclerView.e_2 {

    public final ArrayList<Album> albums;
    public final RecyclerView recyclerView;

    /**
     * The albums list is kept by reference, not copied. It must not be null, since the item count
     * reads its size.
     */
    public AlbumAdapter(m_2 fragment, ArrayList<Album> albums, RecyclerView recyclerView) {
        this.albums = albums;
        this.recyclerView = recyclerView;
    }

    @Override
    public int a() {
        return albums.size();
    }

    @Override
    public void f(RecyclerView.b0 holder, int position) {
        AlbumViewHolder albumSample = (AlbumViewHolder) holder;
        // Cell height is the RecyclerView's measured width divided by the album column count, e.g.
        // 1080 px over 3 columns gives 360 px. Before the first measure the width is 0, so the
        // height is 0 too.
        albumSample.c_4.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                recyclerView.getMeasuredWidth() / recyclerView.getResources().getInteger(R.integer.num_columns_albums)));
        Album album = albums.get(position);
        ((AlbumViewHolder) holder).nameView.setText(album.name);
        ((AlbumViewHolder) holder).countView.setText("" + album.images.size());
        // load a 480x480 resized cover, reusing the thumbnail's old controller
        com.facebook.drawee.b.a.d_2 builderSupplier = com.facebook.drawee.b.a.a.a_4;
        com.facebook.drawee.d.b_2 controllerBuilder = new com.facebook.drawee.b.a.c_2(builderSupplier.a_4,
                builderSupplier.c, builderSupplier.b, null);
        controllerBuilder.f = ((AlbumViewHolder) holder).thumbnail.getController();
        e.d.d.o.b_2 requestBuilder = e.d.d.o.b_2.b(Uri.parse("file://" + album.cover.path));
        requestBuilder.c = new e.d.d.d.e_2(480, 480);
        controllerBuilder.d = requestBuilder.a();
        ((AlbumViewHolder) holder).thumbnail
                .setController((com.facebook.drawee.b.a.b_2) controllerBuilder.a());
    }


    @Override
    public RecyclerView.b0 g(ViewGroup parent, int viewType) {
        Context context = recyclerView.getContext();
        com.facebook.drawee.b.a.a.a(context);
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(recyclerView.getContext())
                .inflate(R.layout.element_album, parent, false);
        return new AlbumViewHolder(view);
    }

    public static class AlbumViewHolder extends RecyclerView.b0 {

        public final TextView nameView;
        public final TextView countView;
        public final SimpleDraweeView thumbnail;

        public AlbumViewHolder(View view) {
            super(view);
            thumbnail = (SimpleDraweeView) view.findViewById(R.id.album_thumbnail);
            countView = (TextView) view.findViewById(R.id.album_count);
            nameView = (TextView) view.findViewById(R.id.album_name);
            RelativeLayout detailLayouts = (RelativeLayout) view.findViewById(R.id.album_detail_layout);
        }
    }
}
