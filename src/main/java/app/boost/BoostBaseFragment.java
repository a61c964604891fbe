package app.boost;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

import c.n.c.m_2;

import com.telneren.creations.assistivetouch.activities.BoostActivity;

public class BoostBaseFragment extends m_2 {
    public ProgressBar progressBar;
    public BoostFragmentListener listener;

    @Override
    public void R(Bundle savedInstanceState) {
        super.R(savedInstanceState);
    }

    @Override
    public void N(Activity activity) {
        super.N(activity);
        try {
            // The activity passed in must implement BoostFragmentListener. Any other activity
            // fails here with a ClassCastException naming it.
            listener = (BoostFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnBaseFragmentListener");
        }
    }

    /**
     * Lets boost fragments set the activity's title and the current boost type.
     */
    public interface BoostFragmentListener {
        void onTitleChanged(String title);
        void onBoostTypeSelected(BoostActivity.BoostType boostType);
    }
}
