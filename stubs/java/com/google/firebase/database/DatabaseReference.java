// Stand-in for Firebase Realtime Database's DatabaseReference (com.google.firebase:firebase-database,
// not served by any registry): a path in the in-memory FirebaseDatabase stand-in.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

public class DatabaseReference {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private static final String KEY_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom random = new SecureRandom();

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    /** A child under a new 20-character key: 8 characters of the time, so keys sort by creation, and 12 random. */
    public DatabaseReference push() {
        StringBuilder key = new StringBuilder();
        long millis = System.currentTimeMillis();
        for (int i = 7; i >= 0; i--) {
            key.append(KEY_CHARS.charAt((int) ((millis >> (6 * i)) & 63)));
        }
        for (int i = 0; i < 12; i++) {
            key.append(KEY_CHARS.charAt(random.nextInt(64)));
        }
        return child(key.toString());
    }

    /** The last path segment, or null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Stores the value under this path; the listener then runs on the main thread. */
    public void setValue(Object value, CompletionListener listener) {
        if (path.startsWith(".")) {
            throw new DatabaseException("Invalid write location: /" + path);
        }
        database.values.put(path, value);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(null, this));
        }
    }
}
