/*
 * Empty interface declaring no methods; implementing it requires no code.
 */
package app.listeners;

public interface Hook {
}
