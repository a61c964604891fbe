/*
 * A Dialog with a rating bar, a later button that only dismisses, and a submit button that passes
 * the bar's stars to rate. rate rejects a rating under one star with a toast and leaves the dialog
 * open. Otherwise it sends the user to the store or to e-mail, then records the rating and
 * dismisses. openStorePage and markRated are static, so RatingBarListener reuses the same steps.
 */
package app.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.Toast;

import com.telneren.creations.assistivetouch.R;

/**
 * Asks the user to rate the app. Four or five stars open the app's store page; fewer open an e-mail to
 * the feedback address with the given subject. Once rated, the default-prefs flag "Show_rate" is set
 * and Home asks no more.
 */
public class RateAppDialog extends Dialog {

    public final String email;
    public final String title;
    /** Kept as the caller gives it; the dialog has one form. */
    public final int type;
    public RatingBar ratingBar;

    public RateAppDialog(Context context, String email, String title, int type) {
        super(context);
        this.email = email;
        this.title = title;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate_app);
        ratingBar = findViewById(R.id.rate_bar);
        findViewById(R.id.btn_rate_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_rate_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate(ratingBar.getRating());
            }
        });
    }

    public void rate(float stars) {
        Context context = getContext();
        // Example: 0 or 0.5 stars shows the toast and returns without marking or dismissing; 3.5
        // goes to e-mail and 4.0 to the store.
        if (stars < 1) {
            Toast.makeText(context, R.string.rate_pick_stars, Toast.LENGTH_SHORT).show();
            return;
        }
        if (stars >= 4) {
            openStorePage(context);
        } else {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_feedback)));
        }
        // Marked for both outcomes, so a low rating sent by e-mail also stops Home asking.
        markRated(context);
        dismiss();
    }

    /** The app's page in the store app, or on the store's web site when no store app is there. */
    public static void openStorePage(Context context) {
        String packageName = context.getPackageName();
        // The market scheme opens the store app; when nothing handles it, startActivity throws
        // ActivityNotFoundException and the store's web page is opened instead.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void markRated(Context context) {
        // Written with apply to the default preferences file, not to AppPrefs2's file.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("Show_rate", true).apply();
    }
}
