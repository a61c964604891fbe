/*
 * Builds a two-column grid from the files in one folder each time the fragment's view is created,
 * reading the folder from disk again every time. The subclass supplies the folder, how a File
 * becomes an item, and the static list, adapter and empty view that the grid uses. The calls
 * always run in this order: store the empty view, clear the old state, scan and sort, make the
 * adapter, set the empty view's visibility, then set the saved-file hook.
 */
package app.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telneren.creations.assistivetouch.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the files of the subclass's folder, newest first. Each subclass keeps its own static lists, adapter
 * and empty view, which this class fills through the hooks below.
 */
public abstract class MediaListFragment<T> extends Fragment {

    /** Text shown while the list is empty. */
    protected abstract int emptyText();

    /** Stores the empty view in the subclass's static field. */
    protected abstract void setEmptyView(View emptyView);

    /** The list shown. */
    protected abstract ArrayList<T> items();

    /** The list of items selected for deletion. */
    protected abstract ArrayList<T> pending();

    /** Ends selection in the subclass's adapter. */
    protected abstract void clearSelectionMode();

    /**
     * The path of the folder to scan. It is read once per view creation, so a changed location
     * shows up the next time the view is made.
     */
    protected abstract String folder();

    /**
     * Turns one regular file into a list item. It is called in newest-first order.
     */
    protected abstract T newItem(File file);

    /** Makes the adapter over items() and stores it in the subclass's static field. */
    protected abstract RecyclerView.Adapter<?> newAdapter();

    /** Sets the hook through which files saved while this list exists are added at the top. */
    protected abstract void listenForSaved();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_list, container, false);
        RecyclerView list = view.findViewById(R.id.rv_media);
        View emptyView = view.findViewById(R.id.tv_empty);
        setEmptyView(emptyView);
        ((TextView) emptyView).setText(emptyText());

        ArrayList<T> items = items();
        // The lists are static and outlive this view, so they are emptied and selection mode is
        // ended first. Without this, a second view creation would duplicate every row and keep
        // stale picks.
        items.clear();
        pending().clear();
        clearSelectionMode();
        // listFiles returns null when the folder is missing or cannot be read. The list then stays
        // empty and the empty view shows.
        File[] files = new File(folder()).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Comparing b before a reverses the order so the newest modification time
                    // comes first. For example, times 100 and 200 sort as 200, then 100.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                // Subfolders are sorted along with the files but are dropped here, so they never
                // become rows.
                if (file.isFile()) {
                    items.add(newItem(file));
                }
            }
        }

        // The adapter is created after the list is filled and works over the same list object. A
        // later insert at index 0 therefore shows once notifyDataSetChanged runs.
        RecyclerView.Adapter<?> adapter = newAdapter();
        list.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        list.setAdapter(adapter);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);

        // The hook is set last, once the adapter and empty view fields hold this view's objects,
        // because the hook writes to both.
        listenForSaved();
        return view;
    }
}
