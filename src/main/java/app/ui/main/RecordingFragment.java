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

import app.media.adapter.VideoListAdapter;
import app.model2.ItemData;
import app.prefs.LocationPrefs;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the files of the folder stored in LocationPrefs, newest first.
 */
public class RecordingFragment extends Fragment {

    public static ArrayList<ItemData> recordings = new ArrayList<ItemData>();
    public static ArrayList<ItemData> pendingRecordings = new ArrayList<ItemData>();
    public static VideoListAdapter adapter;
    public static View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_list, container, false);
        RecyclerView list = view.findViewById(R.id.rv_media);
        emptyView = view.findViewById(R.id.tv_empty);
        ((TextView) emptyView).setText(R.string.recorder_empty_recordings);

        recordings.clear();
        pendingRecordings.clear();
        VideoListAdapter.selectionMode = false;
        File[] files = new File(new LocationPrefs(requireContext()).getLocation()).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                if (file.isFile()) {
                    ItemData item = new ItemData();
                    item.title = file.getName();
                    item.summary = file.getPath();
                    recordings.add(item);
                }
            }
        }

        adapter = new VideoListAdapter(requireActivity(), recordings);
        list.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        list.setAdapter(adapter);
        emptyView.setVisibility(recordings.isEmpty() ? View.VISIBLE : View.GONE);

        // files saved while this list exists are added at the top
        AppUtils.savedVideoListener = new CallbackAdapter();
        return view;
    }
}
