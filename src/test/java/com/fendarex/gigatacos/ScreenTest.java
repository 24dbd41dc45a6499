package com.fendarex.gigatacos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OneSignal;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import app.database.DatabaseHelper;
import app.network.ApiClient;
import helpers.CartState;
import shop.ShopServer;

/**
 * The device's part for the screen tests: the shop server's stand-in on this machine, Picasso's
 * provider, and the app's static state as a fresh process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    private static String shopUrl;

    @Before
    public void startHost() throws Exception {
        if (shopUrl == null) {
            shopUrl = ShopServer.start();
        }
        System.setProperty("shop.url", shopUrl);
        Robolectric.setupContentProvider(PicassoProvider.class);
        ShopServer.mailSaves.clear();
        OneSignal.postedNotifications.clear();
        CartState.cartAdded = false;
        CartState.cartUpdated = false;
        ApiClient.isDev = false;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static DatabaseHelper db() {
        return new DatabaseHelper(context());
    }

    /** Starts an activity as the launcher or another screen would, and shows it. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(context(), type));
    }

    /** Lets the main looper run, as the device's would, until the condition holds (5 s at most). */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** The activity that the given one started last, launched in its turn. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null || !type.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + started);
        }
        return launch(type, started);
    }

    /** The URL of a port of this machine where nothing listens, as when the network is down. */
    protected static String closedPort() throws IOException {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + closed.getLocalPort();
        }
    }

    /** The URL of a server of this machine that answers every call with 404 Not Found. */
    protected static String notFoundServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Selects the store choice a person makes on the first screens, without the network. */
    protected static void chooseStore(String store, float minPrice, boolean home) {
        context().getSharedPreferences("MinPriceValue", 0).edit()
                .putString("TargetStore", store).putFloat("MinPrice", minPrice)
                .putString("PostCode", home ? "Lausanne" : "Rue de la Pontaise 1").apply();
        context().getSharedPreferences("OrderTypeValue", 0).edit()
                .putString("OrderType", context().getString(home ? R.string.order_home : R.string.order_store)).apply();
    }
}
