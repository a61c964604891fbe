/*
 * Runs the clean-up animation for the apps passed in from the scan screen and drives a
 * ProcessKiller over them. onCreate reads the "boost" list from the arguments, and onCreateView
 * inflates the layout and binds the views. onActivityCreated then starts the killer, so both of
 * the earlier steps must already have run. The killer's callbacks swap the app icon and advance
 * the donut progress, and at the end they reveal the Done controls. onResume reports the clean-up
 * title and type to the host activity through the listener set in the base class.
 */
package app.boost;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.tasks.ProcessKiller;
import app.model.BoostAppItem;

import com.wang.avi.AVLoadingIndicatorView;
import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.activities.BoostActivity;
import com.telneren.creations.assistivetouch.userinterface.view.DonutProgress;

import java.util.ArrayList;

public class AppBoostFragment extends BoostBaseFragment {

    public ImageView appIconView;
    public AVLoadingIndicatorView loadingIndicator;
    public View rootView;
    public Button doneButton;
    public TextView doneLabel;
    /**
     * Time of the last accepted Done click, from elapsedRealtime. A click less than 1000 ms after
     * it is ignored.
     */
    public long lastClickTime = 0;
    /**
     * Replaced in onCreate by the list taken from the arguments. This empty list only stands until
     * then.
     */
    public ArrayList<BoostAppItem> boostedApps = new ArrayList<>();
    public DonutProgress donutProgress;
    public ImageView doneIconView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The Done controls stay hidden until onCleanCompleted. INVISIBLE keeps the button's space
        // in the layout, while GONE removes the icon's space.
        doneIconView.setVisibility(View.GONE);
        doneButton.setVisibility(View.INVISIBLE);

        // The killer gets the activity, the icon view and the app list. It reports back only
        // through this callback.
        ProcessKiller killer = new ProcessKiller(getActivity(), appIconView, boostedApps, new ProcessKiller.KillCallback() {
            @Override
            public void onCleanCompleted() {
                doneButton.setVisibility(View.VISIBLE);
                doneLabel.setVisibility(View.VISIBLE);
                doneIconView.setVisibility(View.VISIBLE);
                loadingIndicator.smoothToHide();
                // Forces the ring to full at the end, whatever progress was last reported.
                donutProgress.setProgress(100);
            }

            @Override
            public void onProgressUpdate(Drawable newIcon, int progress) {
                // A null icon keeps the current background, so only the progress value moves.
                if (newIcon != null){
                    appIconView.setBackground(newIcon);

                }
                loadingIndicator.show();
                donutProgress.setProgress(progress);
            }
        });
        // Starts the task. A new one starts each time onActivityCreated runs.
        killer.execute();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args =  getArguments();
        // Needs arguments holding a parcelable list under "boost", as MemoryBoostFragment sets
        // them; without arguments, getArguments() returns null and this line throws.
        boostedApps = args.getParcelableArrayList("boost");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_boost_app, container, false);
        appIconView = rootView.findViewById(R.id.imageApp);
        loadingIndicator = rootView.findViewById(R.id.avi);
        doneIconView = rootView.findViewById(R.id.imgBoostDone);
        doneButton = rootView.findViewById(R.id.btnDone);
        doneLabel = rootView.findViewById(R.id.tvBoostDone);
        donutProgress = rootView.findViewById(R.id.progressBarBoost);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce example: a click at 5000 ms followed by one at 5600 ms gives a 600 ms
                // gap, which is under 1000, so the second click returns early.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        String title = getString(R.string.clean_up);
        BoostActivity.BoostType type = BoostActivity.BoostType.TYPE_CLEAN_UP;
        // The listener is only assigned in onAttach, so this guard covers a fragment that is not
        // attached.
        if (listener != null){
            listener.onTitleChanged(title);
            listener.onBoostTypeSelected(type);
        }
    }
}
