// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database: no registry
// serves firebase-database). The database is a local JSON file holding the whole tree, e.g.
// {"admob": {"banner": "...", "interstitial": "...", "openapp": "...", "native": "...", "rewarded": "..."}}.
// Its path is given by the system property "firebase.database.file" (java -Dfirebase.database.file=/path/db.json).
// With no file set, listeners get onCancelled.
package com.google.firebase.database;

public class FirebaseDatabase {

    /** System property naming the JSON file that holds the database tree. */
    public static final String FILE_PROPERTY = "firebase.database.file";

    private static FirebaseDatabase instance;

    /**
     * Needs no Firebase app set up first, unlike Firebase, whose getInstance throws when the
     * default app is not initialized.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** A reference to the node at the given slash-separated path. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
