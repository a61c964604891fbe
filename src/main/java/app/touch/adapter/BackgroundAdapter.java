/*
 * Adapter for background choices, where each entry is a drawable resource name that is resolved at
 * bind time with getIdentifier and loaded into the row by Glide. Each bind attaches a
 * BackgroundClickListener holding that row's position, and the listener saves the choice and
 * closes the host. The context must be an Activity, because both the bind and the listener cast it
 * to one.
 */
package app.touch.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telneren.creations.assistivetouch.R;

public class BackgroundAdapter extends RecyclerView.Adapter {
    public String[] backgrounds;
    public LayoutInflater inflater;
    public Context context;

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BackgroundViewHolder(View parent) {
            super(parent);
            imageView = parent.findViewById(R.id.image);
        }
    }

    /**
     * The context is cast to Activity later, so passing an application or service context fails at
     * bind or click.
     */
    public BackgroundAdapter(Context context, String[] backgrounds) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.backgrounds = backgrounds;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BackgroundViewHolder(inflater.inflate(R.layout.item_background_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BackgroundViewHolder backgroundHolder = (BackgroundViewHolder) holder;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Each name must match a drawable in this package; getIdentifier returns 0 when none
        // matches.
        Glide.with(context).load(context.getResources().getIdentifier(backgrounds[position], "drawable", context.getPackageName())).into(backgroundHolder.imageView);
        // A new listener per bind captures the current position, so a recycled row reports the
        // position it now shows.
        backgroundHolder.itemView.setOnClickListener(new BackgroundClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return backgrounds.length;
    }
}
