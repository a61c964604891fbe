/*
 * Shows apps as rows with a name, an icon, an action button and a drag handle, in one of two looks
 * fixed at construction. Only the action button takes clicks, and a tap reports the row's adapter
 * position to the listener, which decides how the lists change. The list is held by reference, so
 * changes made to it elsewhere appear once the adapter is notified.
 */
package app.settings.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telneren.creations.assistivetouch.R;

import app.model.AppInfo;

import java.util.ArrayList;

public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * True gives the remove icon and a visible drag handle; false gives the add icon and a hidden
     * handle.
     */
    public boolean isBottomSheet;
    public ArrayList<AppInfo> apps;
    public AppAdapterListener listener;

    public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameText;
        public ImageView actionBtn;
        public ImageView iconImg;
        public ImageView drag;

        public AppViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.tv_name);
            this.actionBtn = view.findViewById(R.id.im_item_app);
            this.iconImg = view.findViewById(R.id.im_app);
            this.drag = view.findViewById(R.id.im_drag);
            // The row itself has no click listener; only this button does.
            this.actionBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) while a pending layout leaves
            // the row unplaced, and that value is passed on as is.
            AppAdapter.this.listener.onItemClick(getAdapterPosition());
        }
    }

    public interface AppAdapterListener {
        void onDragEnd();

        void onItemClick(int i);
    }

    public AppAdapter(ArrayList<AppInfo> apps, boolean isBottomSheet, AppAdapterListener listener) {
        this.apps = apps;
        this.listener = listener;
        this.isBottomSheet = isBottomSheet;
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        AppViewHolder aHolder = (AppViewHolder) holder;
        AppInfo app = this.apps.get(pos);
        aHolder.nameText.setText(app.label);
        if (this.isBottomSheet) {
            aHolder.actionBtn.setImageResource(R.drawable.ic_remove);
            aHolder.drag.setVisibility(View.VISIBLE);
        } else {
            aHolder.actionBtn.setImageResource(R.drawable.ic_add_round);
            // INVISIBLE keeps the handle's space, so rows line up in both looks.
            aHolder.drag.setVisibility(View.INVISIBLE);
        }
        // Without a drawable, iconRes is used as a drawable resource id. Both branches set an
        // image, so a recycled row never shows the previous icon.
        if (app.icon == null) {
            aHolder.iconImg.setImageResource(app.iconRes);
        } else {
            aHolder.iconImg.setImageDrawable(app.icon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies layout params.
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }
}
