package app.util;

import android.app.Service;

/**
 * Called by RecorderService before it reads its settings. The service builds its recorder,
 * notification and projection itself, so nothing more is set up here.
 */
public class ServiceHelper {

    public static void init(Service service) {
    }
}
