/*
 * Shows device memory use, scans running apps with MemoryScanner, lets the user select apps, and
 * hands the selection to AppBoostFragment. onActivityCreated reads total RAM from /proc/meminfo,
 * fills the usage text, creates refreshHandler, wires the adapter and starts the scan. While the
 * fragment is resumed, memoryRefresher re-reads available memory every 5 s on that handler, and
 * onPause and onDestroy remove it. onResume uses refreshHandler, so onActivityCreated must run
 * before it.
 */
package app.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tasks.MemoryScanner;
import app.touch.adapter.BoostAdapter;
import app.model.BoostAppItem;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.activities.BoostActivity;
import com.telneren.creations.assistivetouch.userinterface.view.WaveLoadingView;

import app.util.AppUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MemoryBoostFragment extends BoostBaseFragment{

    public TextView totalBoostText, typeText, suggestionText, percentText;
    public WaveLoadingView waveView;
    public RecyclerView recyclerView;
    public BoostAdapter boostAdapter;
    /**
     * The adapter and the Boost button share this same list object. It is refilled in place, never
     * reassigned, so the adapter keeps seeing the current items.
     */
    public List<BoostAppItem> boostItems = new ArrayList<>();
    public Button boostButton, doneButton;
    public LinearLayout emptyView;

    /**
     * Both values are in bytes: the total comes from /proc/meminfo and the available amount from
     * ActivityManager.
     */
    public long totalMemory, availableMemory;
    public boolean paused;
    public Handler refreshHandler = null;
    /**
     * Reposts itself every 5000 ms until removed. It is posted in onResume and removed in onDestroy
     * and onPause. It needs refreshHandler, which is created in onActivityCreated.
     */
    public Runnable memoryRefresher = new Runnable() {
        @Override
        public void run() {
            refreshMemoryInfo();
            refreshHandler.postDelayed(memoryRefresher, 5000L);
        }
    };
    public FrameLayout recyclerContainer;
    public long lastClickTime = 0;
    public long reservedValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_boost, container, false);
        totalBoostText = view.findViewById(R.id.tvTotalBoost);
        typeText = view.findViewById(R.id.tvType);
        suggestionText = view.findViewById(R.id.tvSuggesterBoost);
        recyclerContainer = view.findViewById(R.id.recyclerViewBoost);
        // The RecyclerView is built in code and added to the FrameLayout container, not inflated
        // from the layout.
        recyclerView = new RecyclerView(getActivity());
        recyclerContainer.addView(recyclerView);
        // Assigns the inherited progressBar, which is later handed to MemoryScanner.
        progressBar = view.findViewById(R.id.progressBarLoading);
        percentText = view.findViewById(R.id.tvBoosterPercent);
        boostButton = view.findViewById(R.id.btnBoost);
        emptyView  = view.findViewById(R.id.viewEmpty);
        waveView = view.findViewById(R.id.waveLoadingView);

        boostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Boost and Done share lastClickTime, so a Done click within 1000 ms of a Boost
                // click is ignored too.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // Records the wall-clock time of this boost under "time_boost" in the "myapp"
                // preferences. commit() writes it synchronously, before the fragment is switched.
                long now = System.currentTimeMillis();
                SharedPreferences prefs = getActivity().getSharedPreferences("myapp", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("time_boost", now);
                editor.commit();

                // The cast holds because boostItems starts as an ArrayList and is only refilled in
                // place. putParcelableArrayList requires an ArrayList.
                ArrayList<BoostAppItem> items  = (ArrayList<BoostAppItem>) boostItems;
                AppBoostFragment appBoostFragment = new AppBoostFragment();
                Bundle args = new Bundle();
                // The key "boost" is the one AppBoostFragment.onCreate reads.
                args.putParcelableArrayList("boost", items);
                appBoostFragment.setArguments(args);
                ((BoostActivity) getActivity()).showFragment(appBoostFragment, false);
            }
        });

        doneButton = view.findViewById(R.id.btnDone);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same shared timestamp as the Boost button.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                getActivity().finish();
            }
        });

        return view;
    }

    /**
     * Reads the total memory size and starts the background scan
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        long totalSize = 0;
        try{
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            // The "tag" prefix makes the total the third token. Example: "tag MemTotal: 3891234 kB
            // MemFree: …" splits on whitespace into "tag", "MemTotal:", "3891234", … so parts[2]
            // holds the kB count. Only the first line read matters for this.
            String line = "tag";
            for (int i = 0; i < 2; i++)
            {
                line += " " + reader.readLine();
            }
            String[] parts = line.split("\\s+");
            totalSize = Integer.valueOf(parts[2]);
            reader.close();
        }catch (IOException e){
            e.printStackTrace();
        }

        // Converts kB to bytes, for example 3891234 × 1024. If reading fails with an IOException,
        // totalSize stays 0 and so does totalMemory.
        totalMemory = totalSize*1024;
        // Must come after totalMemory is set, because refreshMemoryInfo divides by it.
        refreshMemoryInfo();

        // A no-argument Handler binds to the current thread's Looper, here the main thread, so the
        // refresher runs on the UI thread.
        refreshHandler = new Handler();

        // Both buttons stay hidden until the adapter reports a selection or the scan finds
        // nothing.
        doneButton.setVisibility(View.GONE);
        boostButton.setVisibility(View.GONE);

        // The adapter shows boostItems. Its onAllSelected callback decides the Boost button's
        // visibility and the header texts.
        boostAdapter = new BoostAdapter(getActivity(), boostItems, new BoostAdapter.BoostListener() {
            @Override
            public void onItemSelected(BoostAppItem item) {

            }

            @Override
            public void onAllSelected(int totalBoost, int selectedCount) {
                // Boost is offered with at least one selected app; a positive total is shown too.
                if (selectedCount > 0 && totalBoost > 0){
                    boostButton.setVisibility(View.VISIBLE);
                    totalBoostText.setText(String.format(getString(R.string.boost_all),
                            AppUtils.formatFileSize(totalBoost)));
                    typeText.setText(String.format(getString(R.string.boost_menu),
                            String.valueOf(selectedCount)));
                    suggestionText.setVisibility(View.GONE);
                }else if (selectedCount > 0){
                    // No memory is measured from API 26, so a selection alone offers Boost.
                    boostButton.setVisibility(View.VISIBLE);
                }else{
                    // With no selection, INVISIBLE keeps the button's space while the suggestion
                    // text and default titles return.
                    boostButton.setVisibility(View.INVISIBLE);
                    suggestionText.setVisibility(View.VISIBLE);
                    typeText.setText(R.string.select_tasks);
                    totalBoostText.setText(R.string.boost_memory_title);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(boostAdapter);

        // The callback body reads this fragment's fields directly, through the enclosing instance.
        MemoryScanner scanner = new MemoryScanner(getActivity(), progressBar, new ResultCallback(this) {
            @Override
            public void onScanCompleted(List<BoostAppItem> items) {
                // For an empty result, the empty view and Done replace Boost. boostItems is left
                // as it was.
                if (items.isEmpty()){
                    emptyView.setVisibility(View.VISIBLE);
                    boostButton.setVisibility(View.GONE);
                    doneButton.setVisibility(View.VISIBLE);
                    typeText.setVisibility(View.GONE);
                    totalBoostText.setText(R.string.no_tasks_select);
                    suggestionText.setVisibility(View.GONE);
                    return;
                }
                emptyView.setVisibility(View.GONE);
                // Refilled in place so the adapter's reference stays valid.
                boostItems.clear();
                boostItems.addAll(items);
                if (boostAdapter != null){
                    boostAdapter.notifyDataSetChanged();
                }
            }
        });
        // The scan starts once for each onActivityCreated call.
        scanner.execute();

    }

    public void refreshMemoryInfo() {
        // Available memory
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        availableMemory = outInfo.availMem;
        // Float division. Example: 1.5 GB available of 4 GB gives 0.375, so boosterPercent is 37.
        float percent = availableMemory / (float) totalMemory;
        int boosterPercent = (int) (100 * percent);
        // Only a value that truncates to 0 leaves the text as it was. Otherwise it shows used
        // (total minus available) against total.
        if (boosterPercent != 0){
            percentText.setText(String.format(getString(R.string.index_storage),
                    AppUtils.formatFileSize(totalMemory - availableMemory), AppUtils.formatFileSize(totalMemory)));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        String title = getString(R.string.phone_boots);
        BoostActivity.BoostType type = BoostActivity.BoostType.TYPE_CLEAN;
        if (listener != null){
            listener.onTitleChanged(title);
            listener.onBoostTypeSelected(type);
        }
        // A delay of 0 runs the first refresh right away, and the runnable then reposts itself
        // every 5 s.
        refreshHandler.postDelayed(memoryRefresher, 0);
        paused = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        refreshHandler.removeCallbacks(memoryRefresher);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // The loop only continues by reposting itself, so removing the pending callback stops it
        // until onResume posts it again.
        refreshHandler.removeCallbacks(memoryRefresher);
    }

    /**
     * The scan callback that MemoryScanner casts to, so it can reach this fragment's views.
     */
    public static abstract class ResultCallback implements MemoryScanner.ScanCallback {
        /**
         * Held for MemoryScanner. The anonymous subclass in this file reads the enclosing
         * fragment's fields instead.
         */
        public final MemoryBoostFragment fragment;

        public ResultCallback(MemoryBoostFragment fragment) {
            this.fragment = fragment;
        }
    }
}
