/*
 * Single-method callback that receives a View, an int and a boolean.
 */
package app.listeners;

import android.view.View;

public interface ItemCheckListener {
    void onItemChecked(View view, int i, boolean z);
}
