/*
 * A SwitchCompat whose listener receives the SwitchButton type, so callers need no cast. It keeps
 * the parent's checked state and only wraps the listener in the parent's type.
 */
package com.telneren.creations.assistivetouch.controlcenter.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * An on/off switch for the settings screens. Its listener hears every change of the checked state,
 * from a tap or from setChecked.
 */
public class SwitchButton extends SwitchCompat {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overloads the parent setter, since the parameter type differs. A null listener clears the
     * wrapped listener instead of wrapping null.
     */
    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        if (listener == null) {
            super.setOnCheckedChangeListener(null);
            return;
        }
        super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // SwitchButton.this is passed rather than buttonView; both refer to this same
                // view, but this one has the narrower type.
                listener.onCheckedChanged(SwitchButton.this, isChecked);
            }
        });
    }
}
