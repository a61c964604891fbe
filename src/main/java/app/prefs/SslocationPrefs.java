/*
 * Reads a location string from the private "sslocation" preferences file, opening an editor at
 * construction.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SslocationPrefs {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public SslocationPrefs(Context context) {

        prefs = context.getSharedPreferences("sslocation", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }


    public String getLocation() {
        // Same key as the "srlocation" file, but a separate file, so the two values never collide.
        return prefs.getString("location", "");
    }

}
