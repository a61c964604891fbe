/*
 * Resets to the default item any of the nine panel slots, read as slots 1 to 9, whose stored entry
 * names the package carried by the received intent.
 */
package com.telneren.creations.assistivetouch.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.prefs.AppPrefs;

public class RemoveReceiver extends BroadcastReceiver {

    public String[][] entries;

    @Override
    public void onReceive(Context context, Intent intent) {

        String app = intent.getData().toString();
        // Keeps the text after the last colon of the data URI, so "package:com.example.app" yields
        // "com.example.app".
        String val = app.substring(app.lastIndexOf(":") + 1);
        entries = new String[9][3];
        int c = 1;
        for (int i = 0; i < entries.length; i++, c++) {
            String e = AppPrefs.getPanelItem(context, c);
            entries[i] = e.split("-anhlt-");
            // reset the slot that pointed to the removed package
            if (entries[i].length > 1 && entries[i][1].equals(val)) {
                AppPrefs.setPanelItem(context, "ic_action_new", c);
             }
        }
    }
}
