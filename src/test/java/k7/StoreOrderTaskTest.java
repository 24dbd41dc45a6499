/*
 * Runs a StoreOrderTask directly and checks the notification it posts: the given text as its
 * English content, aimed through a "store" filter at the region read from the activity's
 * preferences.
 */
package k7;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.onesignal.OneSignal;

import config.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreOrderTaskTest {

    @Test
    public void orderNotificationIsAimedAtTheChosenStore() throws Exception {
        // Built but not set up; it serves only as a context with preferences.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        activity.getSharedPreferences("MinPriceValue", 0).edit().putString("TargetStore", "pontaise").apply();
        String content = "Nom: Anna, Adresse: Rue du Lac 4, Prix: CHF 27.50";

        // Runs on the test thread, so the notification has been posted by the time run returns.
        new StoreOrderTask(activity, AppConfig.getRegion(activity), content).run();

        // This class does not clear the static list, so the last entry is the one this run posted.
        JSONObject sent = OneSignal.postedNotifications.get(OneSignal.postedNotifications.size() - 1);
        assertEquals(content, sent.getJSONObject("contents").getString("en"));
        JSONObject filter = sent.getJSONArray("filters").getJSONObject(0);
        assertEquals("store", filter.getString("key"));
        assertEquals("pontaise", filter.getString("value"));
    }
}
