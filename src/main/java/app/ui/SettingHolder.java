/*
 * Public fields and no logic; enabled is a boxed Boolean, so it may hold null.
 */
package app.ui;

/**
 * One row of the animation list: its label and whether it is the checked row.
 */
public class SettingHolder {
    public String label;
    public Boolean enabled;
}
