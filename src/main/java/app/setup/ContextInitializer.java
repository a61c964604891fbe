/*
 * With readAgain false, setDefaultValues does its work only once per app data and never replaces a
 * value the user has already set.
 */
package app.setup;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.telneren.creations.assistivetouch.R;

/**
 * Stores the recorder settings' default values (res/xml/pref_main) for every key not yet set,
 * so RecorderService finds a value under each key it reads.
 */
public class ContextInitializer {

    public static void initialize(Context context) {
        PreferenceManager.setDefaultValues(context, R.xml.pref_main, false);
    }
}
