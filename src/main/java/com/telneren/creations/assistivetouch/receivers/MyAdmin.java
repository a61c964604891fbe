/*
 * Device-admin receiver that keeps every default callback of its base class.
 */
package com.telneren.creations.assistivetouch.receivers;

import android.app.admin.DeviceAdminReceiver;

public class MyAdmin extends DeviceAdminReceiver {
}
