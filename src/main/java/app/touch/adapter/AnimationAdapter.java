/*
 * Shows SettingHolder entries as radio-button rows for picking an animation. Each row's checked
 * state comes from its entry's enabled flag. Tapping either the radio button or the surrounding
 * frame records the row in selectedPosition, passes the position to the listener, and rebinds the
 * whole list. The listener must be an AnimationActivity, because both handlers cast it to one.
 */
package app.touch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.activities.AnimationActivity;

import app.ui.SettingHolder;

import java.util.ArrayList;
import java.util.List;

public class AnimationAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<SettingHolder> items = new ArrayList<>();
    public AnimationSelectListener listener;
    /**
     * Position of the last tapped row, written by both click handlers.
     */
    public int selectedPosition;

    /**
     * Declares no methods; callers pass an AnimationActivity, which the click handlers cast to in
     * order to call selectAnimation.
     */
    public interface AnimationSelectListener {
    }

    public class AnimationViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radioButton;
        public TextView titleView;
        public FrameLayout frameView;

        public AnimationViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radioButton);
            titleView = itemView.findViewById(R.id.textView);
            frameView = itemView.findViewById(R.id.frame);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's position at click time, or NO_POSITION
                    // (-1) if the row is being removed.
                    selectedPosition = getAdapterPosition();
                    // Checked right away as feedback; the rebind below resets it from the entry's
                    // enabled flag.
                    radioButton.setChecked(true);
                    if (listener != null) {
                        ((AnimationActivity) listener).selectAnimation(getAdapterPosition());
                    }
                    // A full rebind makes every row's radio button reflect its entry again.
                    notifyDataSetChanged();
                }
            });
            // A frame tap selects like the radio button but does not check the button before the
            // rebind.
            frameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = getAdapterPosition();
                    if (listener != null) {
                        ((AnimationActivity) listener).selectAnimation(selectedPosition);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    public AnimationAdapter(Context context, List<SettingHolder> items, AnimationSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public AnimationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's layout params are honoured
        // and RecyclerView attaches it later.
        AnimationViewHolder viewHolder = new AnimationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_animaton, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnimationViewHolder viewHolder = (AnimationViewHolder) holder;
        viewHolder.titleView.setText(items.get(position).label);
        // enabled is a Boolean object, so booleanValue throws if an entry's flag is null.
        viewHolder.radioButton.setChecked(items.get(position).enabled.booleanValue());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
