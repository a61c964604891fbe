/*
 * Asks for the user's screen-capture permission and passes the result to the ServiceM service
 * through its static fields. It then starts that service with the action this activity was
 * launched with. The activity sets no layout and finishes after a single request, whether or not
 * permission was given.
 */
package com.telneren.creations.assistivetouch.controlcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.telneren.creations.assistivetouch.controlcenter.service.ServiceM;

public class ActivityRecordScreen extends Activity {

    public String action;
    public MediaProjectionManager mediaProjectionManager;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // The returned intent is stored even when permission is refused; getMediaProjection
            // gives null unless the result was OK, which leads to the toast path.
            ServiceM.projectionData = data;
            MediaProjection projection = mediaProjectionManager
                    .getMediaProjection(resultCode, data);
            if (projection != null) {
                ServiceM.mediaProjection = projection;
                Intent i = new Intent(ActivityRecordScreen.this, ServiceM.class);
                i.setAction(action);
                startService(i);
                finish();
                return;
            }
        }
        Toast.makeText(this, "Not granted", Toast.LENGTH_SHORT).show();
        finish();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing action falls back to "action_record", which is then forwarded to the service.
        action = getIntent().getAction();
        if (action == null) {
            action = "action_record";
        }
        mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // The consent dialog is requested 100 ms after creation, with request code 100, which
        // onActivityResult checks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(),
                        100);
            }
        }, 100);
    }


}
