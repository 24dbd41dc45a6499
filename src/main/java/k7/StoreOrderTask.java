/*
 * Builds a OneSignal notification with the app name as heading and the order text as body, then
 * posts it. Success and failure only reach the log; run returns nothing to its caller and lets no
 * JSONException escape.
 */
package k7;

import android.app.Activity;
import android.util.Log;

import com.fendarex.gigatacos.R;
import com.onesignal.OneSignal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notifies the chosen store of a new order: a push notification with the order text, sent to the
 * devices tagged with that store ("store" = store). OrderActivity runs it on its own thread.
 */
public class StoreOrderTask implements Runnable {

    /**
     * The activity serves only to read the app name string.
     */
    private final Activity activity;
    private final String store;
    private final String content;

    public StoreOrderTask(Activity activity, String store, String content) {
        this.activity = activity;
        this.store = store;
        this.content = content;
    }

    @Override
    public void run() {
        try {
            // The filter selects devices whose tag "store" equals the given store; both texts go
            // under the "en" language key only.
            JSONObject notification = new JSONObject()
                    .put("headings", new JSONObject().put("en", activity.getString(R.string.app_name)))
                    .put("contents", new JSONObject().put("en", content))
                    .put("filters", new JSONArray().put(new JSONObject()
                            .put("field", "tag").put("key", "store").put("relation", "=").put("value", store)));
            OneSignal.postNotification(notification, new OneSignal.PostNotificationResponseHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    Log.i("StoreOrderTask", "Store notified: " + response);
                }

                @Override
                public void onFailure(JSONObject response) {
                    Log.e("StoreOrderTask", "Store notification failed: " + response);
                }
            });
        } catch (JSONException e) {
            // When the JSON cannot be built, nothing is posted and the error is only logged.
            Log.e("StoreOrderTask", "Store notification not built", e);
        }
    }
}
