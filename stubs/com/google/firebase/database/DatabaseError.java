// Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database): why a read of
// the local database file failed.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
