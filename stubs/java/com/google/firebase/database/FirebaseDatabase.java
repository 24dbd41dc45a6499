// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database, not served by any
// registry): one in-memory database per root URL, keeping each written value under its path.
package com.google.firebase.database;

import android.text.TextUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseDatabase {

    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();

    /** The values written, by path without leading or trailing "/" (for example "orders/-Nx..."). */
    public final Map<String, Object> values = new ConcurrentHashMap<>();

    public static synchronized FirebaseDatabase getInstance(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new DatabaseException("Failed to get FirebaseDatabase instance: Specify DatabaseURL within FirebaseApp or from your getInstance() call.");
        }
        URI uri = URI.create(url);
        String path = uri.getPath();
        if (path != null && !path.isEmpty() && !path.equals("/")) {
            throw new DatabaseException("Specified Database URL '" + url
                    + "' is invalid. It should point to the root of a Firebase Database but it includes a path: " + path);
        }
        String root = uri.getScheme() + "://" + uri.getAuthority();
        FirebaseDatabase database = instances.get(root);
        if (database == null) {
            database = new FirebaseDatabase();
            instances.put(root, database);
        }
        return database;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }
}
