/*
 * Serves as a base panel that starts invisible and follows a vertical drag. updateTranslation
 * turns a non-negative delta into a downward offset that grows with the square root of the delta,
 * and it ignores negative values. slideIn animates the offset back to zero. onConfigurationChanged
 * keeps isPortrait current, which chooses between the scale factor and a fixed factor of 6.
 */
package app.overlay.tiles;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.RelativeLayout;

import app.util.AppUtils;

public class SlidingPanel extends RelativeLayout {
    public int scale = 0;
    public boolean isPortrait = true;
    /**
     * panelHeight is the smaller of the first screen-size value and half of the second.
     */
    public int panelHeight = Math.min(AppUtils.getScreenSize(getContext())[0],
            AppUtils.getScreenSize(getContext())[1] / 2);
    public int translation = 0;

    public SlidingPanel(Context context) {
        super(context);

        setVisibility(INVISIBLE);
    }

    public void slideIn() {
        animate().translationY(0).setDuration(300L)
                .setListener(null);
    }

    public void updateTranslation(int delta) {
        if (delta >= 0) {
            if (isPortrait) {
                // scale starts at 0, so in portrait the panel does not move until scale is set;
                // for example, scale 6 with delta 100 gives 60 px.
                translation =
                        (int) (scale * Math.sqrt(delta));
            } else {
                translation = (int) (6 * Math.sqrt(delta));
            }

            setTranslationY(translation);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

}
