/*
 * A one-time layout listener for a TaskPickerDialog. On the first layout where the dialog is a
 * BottomSheetDialog and its view exists, it removes itself, finds the material sheet container and
 * sets that sheet to expanded.
 */
package shared.view.layout.listener;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.overlay2.TaskPickerDialog;

/**
 * Once the picker's view is laid out, opens its bottom sheet fully so the whole grid shows.
 */
public class DialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final TaskPickerDialog dialog;

    public DialogLayoutListener(TaskPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        // Returns early while the dialog or its view is not ready. The listener stays registered,
        // so a later layout tries again.
        if (!(dialog.getDialog() instanceof BottomSheetDialog) || dialog.getView() == null) {
            return;
        }
        // Removed before expanding, so the sheet is expanded only once and later layouts do not
        // force it open again after the user drags it.
        dialog.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // design_bottom_sheet is the id of the container that the material library places the
        // dialog's content in.
        View sheet = dialog.getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet != null) {
            BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
