/*
 * Gate screen that asks for contacts and external-storage permissions and moves on to
 * StartActivity once all three are granted. onCreate either forwards at once or fires the system
 * request. The Allow button repeats the request, and the result callback forwards when everything
 * is granted. Back is ignored, so granting is the only way forward.
 */
package com.telneren.creations.assistivetouch.screenrecorder.Acts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.activities.StartActivity;

public class SRPermissionActivity extends AppCompatActivity {

    public int requestCode = 1;

    public String[] permissions = new String[]{
            android.Manifest.permission.READ_CONTACTS,
            android.Manifest.permission.WRITE_CONTACTS,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Returns false as soon as one listed permission is not granted. A null context, a null array
     * or an empty array all yield true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissionss);

        Button button = findViewById(R.id.bt_allow);

        // When all are already granted, the screen finishes right after starting StartActivity, so
        // it does not stay on the back stack.
        if (hasPermissions(this, permissions)) {
            Log.e("GGGH", "onCreate: ELSE");
            Intent intent = new Intent(SRPermissionActivity.this, StartActivity.class);
            startActivity(intent);
            finish();
        } else {
            Log.e("GGGH", "onCreate: IF");
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("GGGH", "onClick: BTN");
                // The button only asks again; moving on is left to onRequestPermissionsResult.
                if (!hasPermissions(SRPermissionActivity.this, permissions)){
                    ActivityCompat.requestPermissions(SRPermissionActivity.this, permissions, requestCode);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer to this screen's own request, which asked for this.permissions.
        if (requestCode == this.requestCode && permissions.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // Only the first result is checked above, so all three are checked again here before
            // leaving; a partial grant keeps the user on this screen.
            if (hasPermissions(SRPermissionActivity.this, this.permissions)) {
                //starts activity if we have required permissions
                Intent intent = new Intent(SRPermissionActivity.this, StartActivity.class);
                startActivity(intent);
                finish();
            }

        }
    }

    /**
     * Left empty, so back does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
