/*
 * Wraps the static ServiceM.removeShotView in a Runnable, so it can be posted or scheduled like
 * any other task.
 */
package app.recording;

import com.telneren.creations.assistivetouch.controlcenter.service.ServiceM;

/**
 * Removes the shot view when run; removeShotView is static, so it needs no service instance.
 */
public class RemoveShotViewTask implements Runnable {

    public final ServiceM service;

    public RemoveShotViewTask(ServiceM service) {
        this.service = service;
    }

    @Override
    public final void run() {
        ServiceM.removeShotView();
    }
}
