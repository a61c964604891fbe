/*
 * Callbacks that tiles use to report taps, long presses and slider value changes.
 */
package app.overlay.tiles;

import android.view.View;

public interface ControlListener {

    void doActionClick(View view);
    void doActionLongClick(View view);
    void barProgressChanged(int viewId, int value);

}
