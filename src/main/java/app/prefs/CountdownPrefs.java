/*
 * Reads a countdown integer from the private "countdown" preferences file under key "Valueadd",
 * opening an editor at construction.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class CountdownPrefs {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public CountdownPrefs(Context context) {
        prefs = context.getSharedPreferences("countdown", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public int getValueAdd() {
        // Until some value is stored under this key, callers get 3.
        return prefs.getInt("Valueadd", 3);
    }
}
