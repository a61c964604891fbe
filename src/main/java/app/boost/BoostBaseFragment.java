/*
 * Base class for the boost fragments. On attach it takes the host activity as its
 * BoostFragmentListener, and subclasses use that to report the title and boost type. It also holds
 * a progressBar field for subclasses to assign.
 */
package app.boost;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.telneren.creations.assistivetouch.activities.BoostActivity;

public class BoostBaseFragment extends Fragment {
    public ProgressBar progressBar;
    public BoostFragmentListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here, as soon as it attaches.
            listener = (BoostFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnBaseFragmentListener");
        }
    }

    public interface BoostFragmentListener {
        void onTitleChanged(String title);
        void onBoostTypeSelected(BoostActivity.BoostType boostType);
    }
}
