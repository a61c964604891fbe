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

import app.media.adapter.ScreenshotListAdapter;
import app.model2.ItemInfo;
import app.prefs.SslocationPrefs;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the files of the folder stored in SslocationPrefs, newest first.
 */
public class ScreenshotFragment extends Fragment {

    public static ArrayList<ItemInfo> screenshots = new ArrayList<ItemInfo>();
    public static ArrayList<ItemInfo> pendingScreenshots = new ArrayList<ItemInfo>();
    public static ScreenshotListAdapter adapter;
    public static View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_list, container, false);
        RecyclerView list = view.findViewById(R.id.rv_media);
        emptyView = view.findViewById(R.id.tv_empty);
        ((TextView) emptyView).setText(R.string.recorder_empty_screenshots);

        screenshots.clear();
        pendingScreenshots.clear();
        ScreenshotListAdapter.selectionMode = false;
        File[] files = new File(new SslocationPrefs(requireContext()).getLocation()).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                if (file.isFile()) {
                    ItemInfo item = new ItemInfo();
                    item.title = file.getPath();
                    screenshots.add(item);
                }
            }
        }

        adapter = new ScreenshotListAdapter(requireActivity(), screenshots);
        list.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        list.setAdapter(adapter);
        emptyView.setVisibility(screenshots.isEmpty() ? View.VISIBLE : View.GONE);

        // files saved while this list exists are added at the top
        AppUtils.screenshotHook = new CallbackAdapter();
        return view;
    }
}
