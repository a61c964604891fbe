/*
 * Reads a location string from the private "srlocation" preferences file, opening an editor at
 * construction.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class LocationPrefs {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public LocationPrefs(Context context) {

        prefs = context.getSharedPreferences("srlocation", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getLocation() {
        // A missing key yields an empty string, never null, so callers need no null check.
        return prefs.getString("location", "");
    }

}
