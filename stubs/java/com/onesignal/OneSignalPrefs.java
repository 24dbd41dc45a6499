// Stand-in for OneSignal's preferences helper: reads a string from its shared preferences
// (of the context OneSignal was initialised with).
package com.onesignal;

import android.content.Context;

public final class OneSignalPrefs {
    /** OneSignal's preferences file. */
    public static final String PREFS_ONESIGNAL = "OneSignal";

    public static String getString(String prefs, String key, String defaultValue) {
        return OneSignal.appContext.getSharedPreferences(prefs, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
