/*
 * Callback contract with one no-argument method, onAction, returning nothing.
 */
package app.listeners;

public interface ActionListener {
    void onAction();
}
