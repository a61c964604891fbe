/*
 * Connects the shared media list to screenshots. The folder comes from SslocationPrefs, each file
 * becomes an ItemInfo whose title is its path, and a ScreenshotListAdapter shows the rows. All
 * state lives in static fields, so CallbackAdapter can add a new screenshot without holding a
 * reference to this fragment.
 */
package app.ui.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telneren.creations.assistivetouch.R;

import app.media.adapter.ScreenshotListAdapter;
import app.model2.ItemInfo;
import app.prefs.SslocationPrefs;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the files of the folder stored in SslocationPrefs, newest first.
 */
public class ScreenshotFragment extends MediaListFragment<ItemInfo> {

    /**
     * The rows shown, newest first. This same list object is used by this fragment, its adapter
     * and CallbackAdapter.
     */
    public static ArrayList<ItemInfo> screenshots = new ArrayList<ItemInfo>();
    /**
     * Emptied on every view creation, at the same time as the adapter's selection mode is cleared.
     */
    public static ArrayList<ItemInfo> pendingScreenshots = new ArrayList<ItemInfo>();
    /**
     * Replaced with a new adapter each time the view is made; until the first time, it is null.
     */
    public static ScreenshotListAdapter adapter;
    public static View emptyView;

    @Override
    protected int emptyText() {
        return R.string.recorder_empty_screenshots;
    }

    @Override
    protected void setEmptyView(View view) {
        emptyView = view;
    }

    @Override
    protected ArrayList<ItemInfo> items() {
        return screenshots;
    }

    @Override
    protected ArrayList<ItemInfo> pending() {
        return pendingScreenshots;
    }

    @Override
    protected void clearSelectionMode() {
        ScreenshotListAdapter.selectionMode = false;
    }

    @Override
    protected String folder() {
        // Read again on each view creation, so a changed screenshot location takes effect the next
        // time the list is built.
        return new SslocationPrefs(requireContext()).getLocation();
    }

    @Override
    protected ItemInfo newItem(File file) {
        ItemInfo item = new ItemInfo();
        // Only the full path is stored, in title; no summary is set.
        item.title = file.getPath();
        return item;
    }

    @Override
    protected RecyclerView.Adapter<?> newAdapter() {
        adapter = new ScreenshotListAdapter(requireActivity(), screenshots);
        return adapter;
    }

    @Override
    protected void listenForSaved() {
        // Replaced on every view creation, so only one screenshot hook is set at a time.
        AppUtils.screenshotHook = new CallbackAdapter();
    }
}
