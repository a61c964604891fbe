package app.holder;

import c.u.b.n_2;

import app.settings.adapters.AppAdapter;

/**
 * Holder that keeps the AppAdapter item it was constructed with.
 */
public class ItemHolder extends n_2.d_2 {
    public final AppAdapter item;

    public ItemHolder(final AppAdapter item) {
        super();
        this.item = item;
    }
}
