package app.touch.view;

/**
 * Declares no methods, so implementing it adds no callbacks.
 */
public interface  OverlayListener {
}
