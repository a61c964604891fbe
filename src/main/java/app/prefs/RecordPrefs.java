/*
 * Keeps two position values, posX and posY, as decimal strings in the private "recordprefs" file,
 * behind one shared instance built from the application context.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class RecordPrefs {

    public static RecordPrefs instance;

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public RecordPrefs(Context context) {
        prefs = context.getSharedPreferences("recordprefs", Context.MODE_PRIVATE);
        // One editor is made here and reused by every setter; each setter commits synchronously,
        // so the value is on disk when it returns.
        editor = prefs.edit();
    }

    public static RecordPrefs getInstance(Context context) {
        if (instance == null) {
            // The application context is held, so the shared instance keeps no activity alive.
            instance = new RecordPrefs(context.getApplicationContext());
        }
        return instance;
    }

    public String getPosX() {
        return prefs.getString("posX", "0");
    }

    public String getPosY() {
        return prefs.getString("posY", "0");
    }

    public void setPosX(int x) {
        editor.putString("posX", String.valueOf(x));
        editor.commit();
    }

    public void setPosY(int y) {
        editor.putString("posY", String.valueOf(y));
        editor.commit();
    }
}
