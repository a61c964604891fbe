/*
 * Declares an interface with no methods or constants.
 */
package app.ui.callback;

public interface OverlayCallback
{
}
