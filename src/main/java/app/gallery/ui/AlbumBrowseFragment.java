package app.gallery.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.albums.loader.AlbumsLoadCallback;
import app.albums.loader.AlbumsLoadTask;
import app.albums.loader.AlbumsLoadedEvent;
import app.albums.loader.AlbumsState;
import app.gallery.model.Album;
import app.ui.recycler.RecyclerClickHelper;

import c.n.c.m_2;

import com.telneren.creations.assistivetouch.R;

import f.a.a.c_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import m.k.i_2;

public class AlbumBrowseFragment extends m_2 {
    public RecyclerView recyclerView;
    public ArrayList<Album> albums;
    @Override
    public View U(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_album_browse, container, false);
        recyclerView.g(new GridSpacingDecoration(A().getDimensionPixelSize(R.dimen.grid_spacing)));

        // Albums already held are kept. Otherwise they come from the stored AlbumsLoadedEvent, and
        // stay null if none exists.
        if (albums == null) {
            AlbumsLoadedEvent event = c_2.b().c(AlbumsLoadedEvent.class);
            if (event != null)
                albums = event.albums;
        }

        // Item changes do not change the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
        GridLayoutManager albumLayoutManager = new GridLayoutManager(i(),
                A().getInteger(R.integer.num_columns_albums));
        albumLayoutManager.F1(1);
        recyclerView.setLayoutManager(albumLayoutManager);

        AlbumClickListener listener = new AlbumClickListener(this);
        // reuse the click helper stored in the view's tag, or attach a new one
        RecyclerClickHelper clickHelper = (RecyclerClickHelper) recyclerView.getTag(2131296573);
        (clickHelper == null ? new RecyclerClickHelper(recyclerView) : clickHelper).onItemClickListener = listener;
        return recyclerView;
    }

    @Override
    public void j0() {
        c_2.b().k(this, false, 0);
        // The state reaches the fragment only through a WeakReference, so a pending load does not
        // hold the fragment.
        WeakCallback callback = new WeakCallback(this, new WeakReference<>(this));
        AlbumsState state = new AlbumsState(callback);
        // make sure the shared scheduler holder exists
        while (true) {
            // Loops until the reference holds an instance. If compareAndSet loses to another
            // thread, the new instance is dropped and any of its fields of type f_2 are shut down
            // before the reference is read again.
            AtomicReference<m.l.a> schedulersReference = m.l.a.d;
            if ((m.l.a) schedulersReference.get() != null) {
                break;
            }
            m.l.a schedulers = new m.l.a();
            if (schedulersReference.compareAndSet(null, schedulers)) {
                break;
            }
            synchronized (schedulers) {
                m.d_2 firstScheduler = schedulers.a;
                if (firstScheduler instanceof m.i.a.f_2) {
                    ((m.i.a.f_2) firstScheduler).shutdown();
                }
                m.d_2 secondScheduler = schedulers.b;
                if (secondScheduler instanceof m.i.a.f_2) {
                    ((m.i.a.f_2) secondScheduler).shutdown();
                }
                m.d_2 thirdScheduler = schedulers.c;
                if (thirdScheduler instanceof m.i.a.f_2) {
                    ((m.i.a.f_2) thirdScheduler).shutdown();
                }
            }
        }
        m.b_2.a<Void> loadTask = new AlbumsLoadTask(state);
        // When the hook is set it may replace the load task. When it is null the task is used
        // unchanged.
        m.h.b_2<m.b_2.a, m.b_2.a> createHook = i_2.b;
        m.b_2.a onSubscribe = createHook != null ? createHook.a(loadTask) : loadTask;
        m.b_2 observable = new m.b_2<>(onSubscribe);
        AlbumsLoadCallback stateSubscriber = new AlbumsLoadCallback(state);
        // The subscriber is passed as is only if it already has type e_2. Otherwise it is wrapped
        // first.
        if ((Object) stateSubscriber instanceof m.e_2) {
            observable.a((m.e_2) (Object) stateSubscriber);
        } else {
            observable.a(new m.i.b.a<>(stateSubscriber));
        }
        this.F = true;
    }



    @Override
    public void k0() {
        // Reverses the registration done in j0.
        c_2.b().m(this);
        this.F = true;

    }

}
