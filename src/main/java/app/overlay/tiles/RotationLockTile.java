/*
 * A tile showing rotation lock state with two full-size images stacked over a black background.
 * The arrow is added second, so it draws on top of the lock. setLockState swaps the background and
 * both images together, and can animate the arrow alone.
 */
package app.overlay.tiles;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telneren.creations.assistivetouch.R;

public class RotationLockTile extends BaseTile {

    public final ImageView lockIcon;
    public final ImageView arrowIcon;
    public boolean locked; // e.g., true = locked, false = unlocked

    /**
     * Starts in the unlocked look, matching locked's default of false.
     */
    public RotationLockTile(Context context) {
        super(context);

        // Setup lock icon
        lockIcon = new ImageView(getContext());
        lockIcon.setImageResource(R.drawable.ic_rotate_unlock); // Default
        addView(lockIcon, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Setup arrow icon
        arrowIcon = new ImageView(getContext());
        arrowIcon.setImageResource(R.drawable.ic_rotate_unlock_arrow);
        addView(arrowIcon, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Tile background & padding
        setBackgroundResource(R.drawable.bg_black);
        // With panelHeight 800, the padding is 16 * 800 / 400 = 32, a little less than
        // AppIconTile's 36.
        int pad = (16 * panelHeight) / 400;
        setPadding(pad, pad, pad, pad);
    }

    /**
     * Updates the lock state and optionally animates the arrow
     * @param isLocked true = rotation locked, false = unlocked
     * @param animate true = play animation on arrow
     */
    public void setLockState(boolean isLocked, boolean animate) {
        // Nothing checks whether the state changed, so repeating the same state redraws the images
        // and, with animate set, plays the animation again.
        locked = isLocked;

        if (locked) {
            setBackgroundResource(R.drawable.bg_black_press);
            lockIcon.setImageResource(R.drawable.ic_rotate_lock);
            arrowIcon.setImageResource(R.drawable.ic_rotate_lock_arrow);

            // Only arrowIcon animates, while the lock image and background switch at once.
            if (animate) {
                arrowIcon.startAnimation(
                        AnimationUtils.loadAnimation(getContext(), R.anim.anim_lock) // lock animation
                );
            }

        } else {
            setBackgroundResource(R.drawable.bg_black);
            lockIcon.setImageResource(R.drawable.ic_rotate_unlock);
            arrowIcon.setImageResource(R.drawable.ic_rotate_unlock_arrow);

            if (animate) {
                arrowIcon.startAnimation(
                        AnimationUtils.loadAnimation(getContext(), R.anim.anim_unlock) // unlock animation
                );
            }
        }
    }
}
