/*
 * Asks the NavigationService accessibility instance to perform the global notifications action,
 * which opens the notification shade. On any exception, including a null instance, it calls the
 * owning dialog's performBack instead.
 */
package app.overlay2;

import android.accessibilityservice.AccessibilityService;

import com.telneren.creations.assistivetouch.receivers.services.NavigationService;

public class BackActionRunnable implements Runnable {
    public final QuickMenuDialog owner;

    public BackActionRunnable(QuickMenuDialog owner) {
        this.owner=owner;
    }

    @Override
    public void run() {
        try
        {
            NavigationService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
        }
        catch(Exception e)
        {
            owner.performBack();
            e.printStackTrace();
        }
    }
}
