// Stand-in for Firebase Realtime Database's DatabaseError (com.google.firebase:firebase-database,
// not served by any registry): what a failed write reports to its completion listener.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
