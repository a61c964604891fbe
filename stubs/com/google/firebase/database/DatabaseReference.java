// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database), reading the
// local JSON file named by the system property FirebaseDatabase.FILE_PROPERTY.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Like the real database, the listener is called later on the main thread: onDataChange with the
     * node at this reference's path (read from the file), or onCancelled when the file is not set or
     * cannot be read.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        // One post means the listener fires exactly once in this stub, whereas a Firebase value
        // listener fires again on every later change until it is removed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String file = System.getProperty(FirebaseDatabase.FILE_PROPERTY);
                if (file == null || file.isEmpty()) {
                    listener.onCancelled(new DatabaseError("No database file: set the system property "
                            + FirebaseDatabase.FILE_PROPERTY));
                    return;
                }
                Object node;
                try {
                    String text = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
                    node = new JSONTokener(text).nextValue();
                } catch (IOException | JSONException e) {
                    listener.onCancelled(new DatabaseError("Cannot read " + file + ": " + e.getMessage()));
                    return;
                }
                String key = null;
                for (String part : path.split("/")) {
                    if (part.isEmpty()) {
                        continue;
                    }
                    node = node instanceof JSONObject ? ((JSONObject) node).opt(part) : null;
                    key = part;
                }
                listener.onDataChange(new DataSnapshot(key, node));
            }
        });
        return listener;
    }
}
