/*
 * Shared list adapter for recordings and screenshots: each row shows a name and a Glide thumbnail,
 * and its background marks whether the item is in the subclass's pending list. The selection flag
 * and the pending list live in static fields of the subclass and its fragment, so they outlive any
 * one adapter. Whoever deletes the items must clear them and then call refreshSelection. The
 * delete bar is shown and hidden directly through SRMainActivity.deleteLayout.
 */
package app.media.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.screenrecorder.Acts.SRMainActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * A tap opens the subclass's viewer on the item; a long press starts selection, in which taps add or remove items
 * of the subclass's pending list and the delete bar shows while any are selected. Each subclass keeps its own
 * static selection flag.
 */
public abstract class MediaListAdapter<T> extends RecyclerView.Adapter<MediaListAdapter.ItemHolder> {

    public final Activity activity;
    public final ArrayList<T> items;

    protected MediaListAdapter(Activity activity, ArrayList<T> items) {
        this.activity = activity;
        this.items = items;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public final TextView name;

        public ItemHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb);
            name = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Backed by a static flag in the subclass, so all instances of that subclass share it.
     */
    protected abstract boolean isSelectionMode();

    protected abstract void setSelectionMode(boolean selectionMode);

    /** The list of items selected for deletion. */
    protected abstract ArrayList<T> pending();

    protected abstract String nameOf(T item);

    protected abstract String thumbnailPathOf(T item);

    /** The activity a tap opens, given the items as JSON and the position. */
    protected abstract Class<? extends Activity> viewerClass();

    /** The extra that carries the items as JSON. */
    protected abstract String itemsExtra();

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        // The listeners capture the item itself, but they read the position from the holder at
        // click time, because the bound position can change.
        final T item = items.get(position);
        holder.name.setText(nameOf(item));
        Glide.with(activity).load(new File(thumbnailPathOf(item))).into(holder.thumb);
        // Selection is tested with contains, so it relies on the item type's equals. The row is
        // recolored whenever it is rebound after the pending list changes.
        holder.itemView.setBackgroundColor(pending().contains(item)
                ? ContextCompat.getColor(activity, R.color.recorder_selected) : Color.TRANSPARENT);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectionMode()) {
                    // remove returning false means the item was not selected, so it is added; each
                    // tap toggles it.
                    if (!pending().remove(item)) {
                        pending().add(item);
                    }
                    // Deselecting the last item ends selection mode and hides the delete bar.
                    if (pending().isEmpty()) {
                        setSelectionMode(false);
                        SRMainActivity.deleteLayout.setVisibility(View.GONE);
                    }
                    // Only the tapped row is redrawn, to update its background.
                    notifyItemChanged(holder.getAdapterPosition());
                    return;
                }
                Intent intent = new Intent(activity, viewerClass());
                // The viewer receives the whole list as JSON plus the tapped position, so it can
                // page through every item starting from that one.
                intent.putExtra(itemsExtra(), new Gson().toJson(items));
                intent.putExtra("position", holder.getAdapterPosition());
                activity.startActivity(intent);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press during selection mode does nothing but still returns true, so no
                // click follows it.
                if (!isSelectionMode()) {
                    setSelectionMode(true);
                    pending().add(item);
                    SRMainActivity.deleteLayout.setVisibility(View.VISIBLE);
                    notifyItemChanged(holder.getAdapterPosition());
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Redraws every item, so the selection marks follow the pending list once it is cleared.
     */
    public void refreshSelection() {
        notifyDataSetChanged();
    }
}
