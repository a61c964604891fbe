// Stand-in for com.flask.colorpicker.builder.ColorPickerClickListener (QuadFlask colorpicker: no registry
// serves it): called with the picked colour when the dialog's positive button is pressed.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {

    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
