// Stand-in for Firebase Realtime Database's DatabaseException (com.google.firebase:firebase-database,
// not served by any registry): thrown for a bad database URL or write location.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
