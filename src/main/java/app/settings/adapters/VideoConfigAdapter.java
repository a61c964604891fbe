/*
 * Lists video setting options as radio buttons and reports the chosen option's id. Each NameIdPair
 * is one row labelled with its name, checked when its id equals selectedValue. A tap looks the
 * option up by adapter position, passes its id to the listener, which must be a
 * VideoDialog.OptionListener, and closes that listener's dialog.
 */
package app.settings.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.telneren.creations.assistivetouch.R;

import app.dialog.VideoDialog;
import app.model.NameIdPair;

import java.util.ArrayList;

public class VideoConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ConfigAdapterListener listener;
    public ArrayList<NameIdPair> options;
    /**
     * Set once by the constructor; a tap does not change it, and the dialog is closed instead.
     */
    public int selectedValue;

    public interface ConfigAdapterListener {
        void onResultInt(int value);
    }

    public class VideoConfigViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radioButton;

        public VideoConfigViewHolder(View itemView) {
            super(itemView);
            this.radioButton = itemView.findViewById(R.id.rb);
            // Each holder gets one click listener at creation; the option is looked up at click
            // time, so a recycled holder reports its current row.
            this.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int value = options.get(getAdapterPosition()).id;
                    // The listener passed to the constructor must be a
                    // VideoDialog.OptionListener, or this cast throws.
                    VideoDialog.OptionListener optionListener = (VideoDialog.OptionListener) listener;
                    // the picked value goes to the dialog's listener; an error is logged, and the
                    // dialog is closed either way
                    try {
                        optionListener.onResultInt(value);
                        optionListener.dialog.cancel();
                    } catch (Exception e) {
                        Log.e("HEloLogs", "onResultInt: " + e);
                        e.printStackTrace();
                        optionListener.dialog.cancel();
                    }
                }
            });
        }
    }

    public VideoConfigAdapter(int selectedValue, ArrayList<NameIdPair> options, ConfigAdapterListener listener) {
        this.selectedValue = selectedValue;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.options.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        VideoConfigViewHolder vHolder = (VideoConfigViewHolder) holder;
        vHolder.radioButton.setText(this.options.get(pos).name);
        // Both branches set the state, so a recycled button never keeps the last row's check; with
        // selectedValue 2, only the option whose id is 2 is checked.
        if (this.options.get(pos).id == this.selectedValue) {
            vHolder.radioButton.setChecked(true);
        } else {
            vHolder.radioButton.setChecked(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new VideoConfigViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_config, parent, false));
    }
}
