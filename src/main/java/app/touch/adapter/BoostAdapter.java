/*
 * RecyclerView adapter listing apps, each row showing the icon and label from its ApplicationInfo
 * and a checkbox tied to the item's selected flag. A checkbox tap flips that item's flag and
 * reports the item to the listener, then adds up memory and counts over every selected item and
 * reports both. The listener is called without a null check, so it must be non-null.
 */
package app.touch.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telneren.creations.assistivetouch.R;

import app.model.BoostAppItem;

import java.util.List;

public class BoostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<BoostAppItem> items;
    public PackageManager packageManager;
    public BoostListener listener;
    /**
     * Shared by all rows, so a tap on any row blocks taps on every row for the next second; it
     * starts at 0, which lets the first tap through.
     */
    public long lastClickTime = 0;

    public class BoostViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView iconView;
        public TextView nameView;

        public BoostViewHolder(View parent) {
            super(parent);
            iconView = parent.findViewById(R.id.imgIconApBoost);
            nameView = parent.findViewById(R.id.tvNameBoost);
            checkBox = parent.findViewById(R.id.checkBoxBoost);
        }
    }

    /**
     * Callback pair: one call per toggled item, followed by one call with the totals over the
     * whole list.
     */
    public interface BoostListener {
        void onItemSelected(BoostAppItem item);
        void onAllSelected(int totalBoost, int selectedCount);
    }

    public BoostAdapter(Context context, List<BoostAppItem> items, BoostListener listener) {
        this.items = items;
        this.packageManager = context.getPackageManager();
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateViewHolder as a BoostViewHolder; the check only guards
        // the cast.
        if (holder instanceof BoostViewHolder) {
            final BoostAppItem boostAppItem = items.get(position);
            BoostViewHolder boostHolder = (BoostViewHolder) holder;
            // Icon and label are loaded through the PackageManager on each bind.
            boostHolder.iconView.setImageDrawable(boostAppItem.applicationInfo.loadIcon(packageManager));
            boostHolder.nameView.setText(boostAppItem.applicationInfo.loadLabel(packageManager));
            // The box shows the model state; a tap flips it and reports the new selection.
            boostHolder.checkBox.setChecked(boostAppItem.selected);
            boostHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ignore clicks that follow the previous one within a second
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        // Example: a tap at 5000 ms after one at 4400 ms gives 600 < 1000 and is
                        // dropped; a tap at 5500 ms passes.
                        return;
                    }
                    // Stamped before dispatch.
                    lastClickTime = SystemClock.elapsedRealtime();
                    // The CheckBox has already toggled its own display on click; this flip brings
                    // the model in step.
                    boostAppItem.selected = !boostAppItem.selected;
                    listener.onItemSelected(boostAppItem);
                    // Totals are rebuilt from the full list on every tap instead of adjusted by
                    // the delta. Example: selected items with memory 120 and 80 give totalBoost
                    // 200 and selectedCount 2.
                    int totalBoost = 0, selectedCount = 0;
                    for (BoostAppItem item : items) {
                        if (item.selected) {
                            totalBoost += item.memory;
                            selectedCount++;
                        }
                    }
                    // Sent after onItemSelected, so the listener sees the single change before the
                    // totals.
                    listener.onAllSelected(totalBoost, selectedCount);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BoostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_boost, parent, false));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only reused at
        // its own position; onCreateViewHolder ignores the type and inflates the same layout.
        return position;
    }
}
