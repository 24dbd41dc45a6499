// Stand-in for OneSignal's preferences helper (shortened name u3_2): reads a string from its shared preferences
// (of the context OneSignal was initialised with).
package com.onesignal;

import android.content.Context;

public final class u3_2 {
    /** OneSignal's preferences file. */
    public static final String a = "OneSignal";

    public static String f(String prefs, String key, String defaultValue) {
        return OneSignal.appContext.getSharedPreferences(prefs, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
