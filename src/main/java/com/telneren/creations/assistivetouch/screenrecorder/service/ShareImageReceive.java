/*
 * Opens the system share chooser for a saved screenshot or video whose path arrives in the "path"
 * extra. The file is exposed as a FileProvider content URI, and its MIME type is taken from the
 * file extension. The app name is added as the subject, and a store link for this package as the
 * text.
 */
package com.telneren.creations.assistivetouch.screenrecorder.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.telneren.creations.assistivetouch.R;

import java.io.File;

public class ShareImageReceive extends BroadcastReceiver {

    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(Context context, Intent intent) {
        // Closes system dialogs such as the notification shade before the chooser opens.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        File file = new File(intent.getStringExtra("path"));

        Uri uri = FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName()+".provider", file);

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String url = file.getPath();
        // The extension is everything after the last dot, e.g. a.png gives png and image/png. With
        // no dot, lastIndexOf returns -1, so the whole path is looked up and the type may be null.
        String extension = url.substring(url.lastIndexOf(".") + 1);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        share.setType(mimeType);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_SUBJECT,
                context.getResources().getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
                + context.getPackageName());
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        // The chooser also gets NEW_TASK because a receiver's context is not an activity.
        context.startActivity(
                Intent.createChooser(share, "Share with...").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }

}
