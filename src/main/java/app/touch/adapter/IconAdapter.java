/*
 * Adapter for assistive-touch icon choices, where each entry is a raw resource name loaded into
 * the row by Glide at bind time. Each bind attaches an IconClickListener holding that row's
 * position, and the listener saves the icon and applies it to the floating icon.
 */
package app.touch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.receivers.services.AssistiveTouchService;

public class IconAdapter extends RecyclerView.Adapter {
    public Context context;
    public String[] icons;
    public LayoutInflater inflater;
    public AssistiveTouchService service;

    public class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;

        public IconViewHolder(View parent) {
            super(parent);
            iconView = parent.findViewById(R.id.icon_setting);
        }
    }

    public IconAdapter(Context context, String[] iconData) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.icons = iconData;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IconViewHolder holder = new IconViewHolder(inflater.inflate(R.layout.icon_setting_item, parent, false));
        // Each holder creation replaces this field with a new instance built with new.
        service = new AssistiveTouchService();
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Names are looked up in the raw resource type, so each entry must exist under raw;
        // getIdentifier returns 0 when none matches.
        Glide.with(context).load(context.getResources().getIdentifier(icons[position], "raw", context.getPackageName())).into(((IconViewHolder) holder).iconView);
        // A new listener per bind captures the current position, so recycled rows report the
        // position they now show.
        holder.itemView.setOnClickListener(new IconClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }
}
