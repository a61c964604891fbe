/*
 * A square tile that shows either an installed app's icon or a drawable over a black background,
 * padded in proportion to the inherited panelHeight.
 */
package app.overlay.tiles;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telneren.creations.assistivetouch.R;

public class AppIconTile extends BaseTile {

    public final ImageView iconView;

    public AppIconTile(Context context) {
        super(context);

        iconView = new ImageView(getContext());
        addView(iconView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setBg(R.drawable.bg_black); // Set background

        // With panelHeight 800, pad is 18 * 800 / 400 = 36 on each side.
        int pad = (18 * panelHeight) / 400;
        setPadding(pad, pad, pad, pad);
    }

    public void setBg(int drawable) {
        setBackgroundResource(drawable);
    }

    /**
     * Looks the icon up by package name. A name the package manager does not know falls back to
     * the ic_question drawable.
     */
    public void setImg(String pkg) {
        try {
            iconView.setImageDrawable(getContext().getPackageManager().getApplicationIcon(pkg));
        } catch (PackageManager.NameNotFoundException e) {
            iconView.setImageResource(R.drawable.ic_question);
        }
    }

    public void setImg(int drawable) {
        iconView.setImageResource(drawable);
    }
}
