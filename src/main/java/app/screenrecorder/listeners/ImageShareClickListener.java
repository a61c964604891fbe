package app.screenrecorder.listeners;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.screenrecorder.Acts.ImageActivity;

import java.io.File;

public class ImageShareClickListener implements View.OnClickListener {

    public final ImageActivity activity;

    public ImageShareClickListener(ImageActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // Reread from the pager so the page on screen is the one shared.
        activity.position = activity.viewPager.getCurrentItem();
        File file = new File(activity.images.get(activity.position).title);
        Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(),
                activity.getPackageName() + ".provider", file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.app_name)
                + " Created By :\nhttps://play.google.com/store/apps/details?id="
                + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share with..."));
    }
}
