/*
 * Same slot handling as MainPageHolder; the only change is pickerMode 2, so each picker reads and
 * saves setting-page tasks.
 */
package app.touch.holder;

import android.content.Context;
import android.view.View;

/**
 * The setting page of the panel layout editor (no fifth slot, no imgNext). A tap on slot N opens
 * the task picker for setting_pageN.
 */
public class SettingPageHolder extends MainPageHolder {

    public SettingPageHolder(View rootView, Context context) {
        super(rootView, context);
        pickerMode = 2;
    }
}
