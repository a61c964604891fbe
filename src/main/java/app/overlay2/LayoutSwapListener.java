/*
 * Chains the two halves of a panel swap: when the shrink animation on the outgoing panel ends,
 * that panel is hidden and the reverse pulse plays on the incoming one, whose listener makes it
 * visible as that animation starts.
 */
package app.overlay2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TableLayout;

import com.telneren.creations.assistivetouch.R;

import app.prefs.AppPrefs;

public class LayoutSwapListener implements Animation.AnimationListener {

    public final TableLayout fromLayout;
    public final TableLayout toLayout;

    public LayoutSwapListener(QuickMenuDialog dialog, TableLayout fromLayout, TableLayout toLayout) {
        this.fromLayout = fromLayout;
        this.toLayout = toLayout;
    }


    @Override
    public void onAnimationEnd(Animation paramAnimation) {
        this.fromLayout.setVisibility(View.INVISIBLE);
        Animation localAnimation = AnimationUtils.loadAnimation(QuickMenuDialog.appContext, R.anim.pulse_reverse);
        // Uses the same timing rule as switchLayout, so both halves last equally long; a speed
        // setting of 2 gives 300 ms each.
        localAnimation.setDuration(100 * (1 + AppPrefs.getAnimationSpeed(QuickMenuDialog.appContext)));
        localAnimation.setAnimationListener(new ShowAnimationListener(this));
        this.toLayout.startAnimation(localAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public void onAnimationStart(Animation paramAnimation) {
    }
}
