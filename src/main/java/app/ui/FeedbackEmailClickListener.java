/*
 * Only the description is trimmed and checked; the title goes in as typed, even when empty. The
 * mailto address comes from R.string.email_feedback.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.activities.telneren_ExperienceActivity;

/**
 * Send on the feedback screen: an e-mail to the feedback address with the typed title as subject and
 * the description followed by the device details as text. An empty description is asked for first.
 */
public class FeedbackEmailClickListener implements View.OnClickListener {

    public final telneren_ExperienceActivity activity;

    public FeedbackEmailClickListener(telneren_ExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String description = activity.descriptionField.getText().toString().trim();
        if (description.isEmpty()) {
            activity.descriptionField.setError(activity.getString(R.string.feedback_empty));
            return;
        }
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle e-mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.email_feedback)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.titleField.getText().toString());
        // Example: the description "Crash on start" gives a body of that line, a blank line, then
        // the device details.
        intent.putExtra(Intent.EXTRA_TEXT, description + "\n\n" + activity.deviceInfo);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_feedback)));
    }
}
