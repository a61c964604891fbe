/*
 * Shows a titled dialog that lists NameIdPair options in a vertical RecyclerView backed by
 * VideoConfigAdapter. A pick reaches the adapter's ConfigAdapterListener, and OptionListener
 * forwards it unchanged to the dialog's VideoDialogListener.onResult. A pick does not close the
 * dialog; only the cancel view cancels it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telneren.creations.assistivetouch.R;

import app.model.NameIdPair;
import app.settings.adapters.VideoConfigAdapter;

import java.util.ArrayList;

public class VideoDialog extends Dialog {

    public interface VideoDialogListener {
        void onResult(int value);
    }

    /**
     * Passes the value picked in the list on to the dialog's listener.
     */
    public static class OptionListener implements VideoConfigAdapter.ConfigAdapterListener {
        public final VideoDialog dialog;

        public OptionListener(VideoDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onResultInt(int value) {
            // The dialog stays open after reporting, so the caller's onResult decides whether to
            // dismiss it.
            dialog.listener.onResult(value);
        }
    }

    public int spanCount;
    public String title;
    public ArrayList<NameIdPair> itemsList;
    public VideoDialogListener listener;

    /**
     * These fields are read in onCreate, so later changes to them do not reach a list that has
     * already been built.
     */
    public VideoDialog(Context context,int spanCount, String title, ArrayList<NameIdPair> itemsList, VideoDialogListener listener) {
        super(context);
        this.spanCount = spanCount;
        this.title = title;
        this.itemsList = itemsList;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        RecyclerView rv = findViewById(R.id.rv);
        // spanCount is handed only to the adapter. The layout manager is always a single-column
        // vertical LinearLayoutManager, not a grid.
        rv.setAdapter(new VideoConfigAdapter(spanCount, itemsList, new OptionListener(this)));
        rv.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
    }
}
