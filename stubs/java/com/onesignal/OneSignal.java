// Stand-in for OneSignal's Android SDK (com.onesignal:OneSignal, not served by any registry):
// only the calls the app makes. Posted notifications are kept in postedNotifications instead of
// being sent to OneSignal's servers.
package com.onesignal;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class OneSignal {

    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    public interface PostNotificationResponseHandler {
        void onSuccess(JSONObject response);

        void onFailure(JSONObject response);
    }

    /** Every notification posted, in order. */
    public static final List<JSONObject> postedNotifications = new CopyOnWriteArrayList<>();

    static LOG_LEVEL logLevel = LOG_LEVEL.WARN;
    static Context appContext;
    static String appId;

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
        logLevel = logCatLevel;
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void postNotification(JSONObject notification, PostNotificationResponseHandler handler) {
        postedNotifications.add(notification);
        if (logLevel.compareTo(LOG_LEVEL.DEBUG) >= 0) {
            Log.d("OneSignal", "postNotification: " + notification);
        }
        if (handler != null) {
            try {
                handler.onSuccess(new JSONObject().put("id", UUID.randomUUID().toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
