/*
 * Builds a tile on top of AppIconTile that sets its base icon and layers a second full-size image
 * over it, hidden at first, which is reachable through the public recordIcon field.
 */
package app.overlay.tiles;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telneren.creations.assistivetouch.R;

public class RecordTile extends AppIconTile {

    public final ImageView recordIcon;

    public RecordTile(Context context) {
        super(context);

        iconView.setImageResource(R.drawable.ic_record_while);
        recordIcon = new ImageView(getContext());
        // Starts hidden, so at construction only the base icon from AppIconTile shows; it fills
        // the whole tile when made visible.
        recordIcon.setVisibility(GONE);
        recordIcon.setImageResource(R.drawable.ic_record);
        addView(recordIcon, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

}
