/*
 * Sticky event carrying the sorted album list to subscribers.
 */
package app.albums.loader;

import app.gallery.model.Album;

import java.util.ArrayList;

public final class AlbumsLoadedEvent {
    public final ArrayList<Album> albums;

    public AlbumsLoadedEvent(ArrayList<Album> arrayList) {
        this.albums = arrayList;
    }
}
