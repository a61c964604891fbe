/*
 * Makes the incoming panel of a swap visible the moment its reverse pulse animation starts, using
 * the target held by the LayoutSwapListener that created it.
 */
package app.overlay2;

import android.view.View;
import android.view.animation.Animation;

public class ShowAnimationListener implements Animation.AnimationListener {
    public final LayoutSwapListener swapListener;

    public ShowAnimationListener(LayoutSwapListener swapListener) {
        this.swapListener = swapListener;
    }

    @Override
    public void onAnimationEnd(Animation paramAnimation) {
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public void onAnimationStart(Animation paramAnimation) {
        this.swapListener.toLayout.setVisibility(View.VISIBLE);
    }
}
