// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, not served by any
// registry): log(message) keeps the messages in memory and writes them to logcat.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    /** Every message logged, in order. */
    public final List<String> messages = new CopyOnWriteArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {
        messages.add(message);
        Log.i("FirebaseCrashlytics", message);
    }
}
