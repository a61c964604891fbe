/*
 * Passes the service, as its context, to ContextInitializer and does nothing else, so the caller
 * must call init before reading any setting.
 */
package app.util;

import android.app.Service;

import app.setup.ContextInitializer;

/**
 * Called by RecorderService before it reads its settings: stores the recorder defaults
 * (res/xml/pref_main) so every key it reads has a value on a fresh install.
 */
public class ServiceHelper {

    public static void init(Service service) {
        ContextInitializer.initialize(service);
    }
}
