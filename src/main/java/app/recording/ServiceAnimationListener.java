/*
 * Cleans up the service's screenshot preview when its animation ends. The animation is cleared,
 * the image is emptied with resource id 0, and the shot view is removed through
 * ServiceM.removeShotView. Start and repeat events are ignored.
 */
package app.recording;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.telneren.creations.assistivetouch.controlcenter.service.ServiceM;

public class ServiceAnimationListener implements Animation.AnimationListener {

    public final ServiceM service;

    public ServiceAnimationListener(ServiceM service) {
        this.service = service;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        ImageView imageView = service.screenshotImage;
        imageView.clearAnimation();
        imageView.setImageResource(0);
        ServiceM.removeShotView();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
