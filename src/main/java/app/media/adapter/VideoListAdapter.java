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
import com.telneren.creations.assistivetouch.screenrecorder.Acts.VideoActivity;
import com.telneren.creations.assistivetouch.screenrecorder.Acts.SRMainActivity;

import app.model2.ItemData;
import app.ui.main.RecordingFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * A tap opens VideoActivity on the item; a long press starts selection, in which taps add or remove items
 * of RecordingFragment.pendingRecordings and the delete bar shows while any are selected.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ItemHolder> {

    public static boolean selectionMode = false;

    public final Activity activity;
    public final ArrayList<ItemData> items;

    public VideoListAdapter(Activity activity, ArrayList<ItemData> items) {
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

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        final ItemData item = items.get(position);
        holder.name.setText(item.title);
        Glide.with(activity).load(new File(item.summary)).into(holder.thumb);
        holder.itemView.setBackgroundColor(RecordingFragment.pendingRecordings.contains(item)
                ? ContextCompat.getColor(activity, R.color.recorder_selected) : Color.TRANSPARENT);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMode) {
                    if (!RecordingFragment.pendingRecordings.remove(item)) {
                        RecordingFragment.pendingRecordings.add(item);
                    }
                    if (RecordingFragment.pendingRecordings.isEmpty()) {
                        selectionMode = false;
                        SRMainActivity.deleteLayout.setVisibility(View.GONE);
                    }
                    notifyItemChanged(holder.getAdapterPosition());
                    return;
                }
                Intent intent = new Intent(activity, VideoActivity.class);
                intent.putExtra("screenrecordingvideo", new Gson().toJson(items));
                intent.putExtra("position", holder.getAdapterPosition());
                activity.startActivity(intent);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!selectionMode) {
                    selectionMode = true;
                    RecordingFragment.pendingRecordings.add(item);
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
     * Redraws every item, so the selection marks follow RecordingFragment.pendingRecordings once it is cleared.
     */
    public void refreshSelection() {
        notifyDataSetChanged();
    }
}
