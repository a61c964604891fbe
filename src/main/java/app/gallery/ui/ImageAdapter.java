/*
 * Binds each image of an album to a square Fresco drawee cell. onCreateViewHolder inflates
 * element_image, and the holder keeps its SimpleDraweeView. onBindViewHolder sizes the cell from
 * the RecyclerView's measured width and builds a new controller for the image file. The fragment
 * passed to the constructor is not stored.
 */
package app.gallery.ui;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.model.ImageEntry;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.telneren.creations.assistivetouch.R;

import java.util.ArrayList;

/**
 * Populate RecyclerView with the images of one album
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList<ImageEntry> images;
    public final RecyclerView recyclerView;

    public ImageAdapter(Fragment fragment, ArrayList<ImageEntry> images, RecyclerView recyclerView) {
        this.images = images;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Cell height example: a 1080-pixel-wide list with 3 columns gives 1080 / 3 = 360. Before
        // the RecyclerView is measured its width reads 0, and so does the height.
        ImageViewHolder imageHolder = (ImageViewHolder) holder;
        // square cells: the RecyclerView's width divided by the image column count
        imageHolder.itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                recyclerView.getMeasuredWidth() / recyclerView.getResources().getInteger(R.integer.num_columns_images)));
        ImageEntry image = images.get(position);
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        // Passing the holder's old controller lets Fresco reuse it for the recycled cell.
        controllerBuilder.setOldController(imageHolder.thumbnail.getController());
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + image.path));
        // Decoding at about 480x480 keeps thumbnail memory bounded whatever the size of the source
        // photo.
        requestBuilder.setResizeOptions(new ResizeOptions(480, 480));
        controllerBuilder.setImageRequest(requestBuilder.build());
        imageHolder.thumbnail.setController(controllerBuilder.build());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(recyclerView.getContext())
                .inflate(R.layout.element_image, parent, false);
        return new ImageViewHolder(view);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public final SimpleDraweeView thumbnail;

        public ImageViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.image_thumbnail);
        }
    }
}
