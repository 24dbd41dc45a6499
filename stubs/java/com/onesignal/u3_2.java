// Stand-in for OneSignal's preferences helper (shortened name u3_2): reads a string from its shared preferences.
package com.onesignal;

import android.app.AppGlobals;
import android.content.Context;

public final class u3_2 {
    /** OneSignal's preferences file. */
    public static final String a = "OneSignal";

    public static String f(String prefs, String key, String defaultValue) {
        return AppGlobals.getInitialApplication().getSharedPreferences(prefs, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
