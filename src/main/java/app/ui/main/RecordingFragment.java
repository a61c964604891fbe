/*
 * Connects the shared media list to recordings. The folder comes from LocationPrefs, each file
 * becomes an ItemData with its name and path, and a VideoListAdapter shows the rows. All state
 * lives in static fields, so CallbackAdapter can add a new recording without holding a reference
 * to this fragment.
 */
package app.ui.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telneren.creations.assistivetouch.R;

import app.media.adapter.VideoListAdapter;
import app.model2.ItemData;
import app.prefs.LocationPrefs;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the files of the folder stored in LocationPrefs, newest first.
 */
public class RecordingFragment extends MediaListFragment<ItemData> {

    /**
     * The rows shown, newest first. This same list object is used by this fragment, its adapter
     * and CallbackAdapter.
     */
    public static ArrayList<ItemData> recordings = new ArrayList<ItemData>();
    /**
     * Emptied on every view creation, at the same time as the adapter's selection mode is cleared.
     */
    public static ArrayList<ItemData> pendingRecordings = new ArrayList<ItemData>();
    /**
     * Replaced with a new adapter each time the view is made; until the first time, it is null.
     */
    public static VideoListAdapter adapter;
    public static View emptyView;

    @Override
    protected int emptyText() {
        return R.string.recorder_empty_recordings;
    }

    @Override
    protected void setEmptyView(View view) {
        emptyView = view;
    }

    @Override
    protected ArrayList<ItemData> items() {
        return recordings;
    }

    @Override
    protected ArrayList<ItemData> pending() {
        return pendingRecordings;
    }

    @Override
    protected void clearSelectionMode() {
        VideoListAdapter.selectionMode = false;
    }

    @Override
    protected String folder() {
        // Read again on each view creation, so a changed recording location takes effect the next
        // time the list is built.
        return new LocationPrefs(requireContext()).getLocation();
    }

    @Override
    protected ItemData newItem(File file) {
        ItemData item = new ItemData();
        item.title = file.getName();
        // The full path is kept in summary, while title holds only the name.
        item.summary = file.getPath();
        return item;
    }

    @Override
    protected RecyclerView.Adapter<?> newAdapter() {
        adapter = new VideoListAdapter(requireActivity(), recordings);
        return adapter;
    }

    @Override
    protected void listenForSaved() {
        // Replaced on every view creation, so only one saved-video hook is set at a time.
        AppUtils.savedVideoListener = new CallbackAdapter();
    }
}
