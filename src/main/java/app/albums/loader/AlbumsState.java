/*
 * Shared by the load task, which sets albums, and the callback, which reads albums and listener.
 */
package app.albums.loader;

import app.gallery.model.Album;

import java.util.ArrayList;

public class AlbumsState {
    public ArrayList<Album> albums;
    public Listener listener;

    public interface Listener {
    }

    public AlbumsState(Listener listener) {
        this.listener = listener;
    }
}
