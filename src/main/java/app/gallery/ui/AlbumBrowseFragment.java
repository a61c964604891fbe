/*
 * Shows the album grid and reloads albums each time the fragment starts. onCreateView builds the
 * grid and, if no albums are set yet, takes them from a sticky AlbumsLoadedEvent on the default
 * EventBus. onStart registers the fragment on the bus and then runs an AlbumsLoadTask through an
 * rx Observable, with an AlbumsState that reports to a WeakCallback; onStop unregisters. A tap
 * makes AlbumClickListener post a sticky AlbumSelectedEvent, which onAlbumSelected handles by
 * putting an ImageBrowseFragment in this fragment's place.
 */
package app.gallery.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.albums.loader.AlbumsLoadCallback;
import app.albums.loader.AlbumSelectedEvent;
import app.albums.loader.AlbumsLoadTask;
import app.albums.loader.AlbumsLoadedEvent;
import app.albums.loader.AlbumsState;
import app.gallery.model.Album;
import app.ui.recycler.RecyclerClickHelper;

import com.telneren.creations.assistivetouch.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Observable;

public class AlbumBrowseFragment extends Fragment {
    public RecyclerView recyclerView;
    /**
     * Filled from the sticky AlbumsLoadedEvent in onCreateView, and left null if no such event has
     * been posted yet.
     */
    public ArrayList<Album> albums;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_album_browse, container, false);
        recyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.grid_spacing)));

        // The check keeps a list already set, such as when the view is rebuilt after the fragment
        // returns from the back stack with its fields intact.
        if (albums == null) {
            AlbumsLoadedEvent event = EventBus.getDefault().getStickyEvent(AlbumsLoadedEvent.class);
            if (event != null)
                albums = event.albums;
        }

        // Tells RecyclerView that adapter changes never change its own size, so it can skip a full
        // relayout for them.
        recyclerView.setHasFixedSize(true);
        GridLayoutManager albumLayoutManager = new GridLayoutManager(getActivity(),
                getResources().getInteger(R.integer.num_columns_albums));
        albumLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(albumLayoutManager);

        AlbumClickListener listener = new AlbumClickListener(this);
        // reuse the click helper stored in the view's tag, or attach a new one
        RecyclerClickHelper clickHelper = (RecyclerClickHelper) recyclerView.getTag(2131296573);
        (clickHelper == null ? new RecyclerClickHelper(recyclerView) : clickHelper).itemClickListener = listener;
        return recyclerView;
    }

    @Override
    public void onStart() {
        // Paired with unregister in onStop; EventBus throws if the same subscriber is registered
        // twice, so a start needs a stop before the next start.
        EventBus.getDefault().register(this);
        // WeakCallback stores only the WeakReference, so the loading state does not keep the
        // fragment alive.
        WeakCallback callback = new WeakCallback(this, new WeakReference<>(this));
        AlbumsState state = new AlbumsState(callback);
        Observable.OnSubscribe<Void> loadTask = new AlbumsLoadTask(state);
        Observable<Void> observable = Observable.create(loadTask);
        AlbumsLoadCallback stateSubscriber = new AlbumsLoadCallback(state);
        // No scheduler is given, so the albums load on this thread before onStart returns.
        observable.subscribe(stateSubscriber);
        super.onStart();
    }

    /**
     * A tapped album opens its images in place of the album grid; Back returns to the albums.
     */
    @Subscribe
    public void onAlbumSelected(AlbumSelectedEvent event) {
        // getId() is the container this fragment sits in, so the image grid takes the same slot.
        // The event stays sticky, so ImageBrowseFragment receives this album when it registers in
        // its own onStart.
        getParentFragmentManager().beginTransaction()
                .replace(getId(), new ImageBrowseFragment())
                .addToBackStack(null)
                .commit();
    }



    @Override
    public void onStop() {
        // Reverses the registration done in onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();

    }

}
