/*
 * Stores one audio-enabled flag in the private "audio" preferences file under key "Valueadd",
 * which reads as true until a value is saved.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AudioPrefs {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;


    public AudioPrefs(Context context) {
        prefs = context.getSharedPreferences("audio", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }


    public boolean isEnabled() {
        return prefs.getBoolean("Valueadd", true);
    }

    public void setEnabled(boolean value) {

        editor.putBoolean("Valueadd", value);
        // commit writes synchronously, so the value is persisted when this returns.
        editor.commit();
    }


}
