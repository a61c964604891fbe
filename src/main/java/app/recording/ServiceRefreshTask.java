/*
 * Runnable that calls applyConfigurationChange on the service held by the given ControlCallback
 * each time it runs.
 */
package app.recording;

import com.telneren.creations.assistivetouch.controlcenter.service.ControlCallback;

public class ServiceRefreshTask implements Runnable {

    public final ControlCallback binder;

    public ServiceRefreshTask(ControlCallback binder) {
        this.binder = binder;
    }

    @Override
    public final void run() {
        binder.service.applyConfigurationChange();
    }
}
