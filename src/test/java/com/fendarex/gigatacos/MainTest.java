/*
 * Exercises MainActivity after a store choice made through ScreenTest.chooseStore. The home
 * fragment's three pages are checked to load that store's lists for home and pickup orders. Failed
 * or missing lists are checked to show an error toast and a retry dialog, and a failure that
 * arrives after the user has left is checked to be dropped. Recreation is checked to keep one home
 * screen and a working cart badge. The tests also cover the favourites empty state, the bottom
 * tabs and info page, the back-to-exit hint, and the config callback that sets ApiClient.isDev.
 * shown, tab and page idle the main looper before reading the fragment, so pending fragment
 * transactions have been applied.
 */
package com.fendarex.gigatacos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.fendarex.gigatacos.activities.MainActivity;
import com.fendarex.gigatacos.entity.Favourite;
import com.fendarex.gigatacos.fragments.CartFragment;
import com.fendarex.gigatacos.fragments.FavouriteFragment;
import com.fendarex.gigatacos.fragments.HomeFragment;
import com.fendarex.gigatacos.fragments.InfoFragment;
import com.fendarex.gigatacos.fragments.MineralFragment;
import com.fendarex.gigatacos.fragments.SnacksFragment;
import com.fendarex.gigatacos.fragments.TacosFragment;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import app.database.FavouriteDao;
import app.network.ApiClient;
import helpers.CartState;
import listeners.ConfigCallback;
import retrofit2.Response;

public class MainTest extends ScreenTest {

    static Fragment shown(MainActivity main) {
        // Pending fragment transactions run only when the main looper is idled; without this the
        // previous fragment, or none, would be found.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Taps the bottom navigation's tab at that place and returns the fragment then shown. */
    static Fragment tab(MainActivity main, int index) {
        ((ViewGroup) main.bottomNav.getChildAt(0)).getChildAt(index).performClick();
        // The bottom navigation's first child holds one view per tab, and clicking one switches
        // the frame's fragment.
        return shown(main);
    }

    /** Selects the home screen's tab at that place and returns its page. */
    static Fragment page(HomeFragment home, int index) throws InterruptedException {
        home.tabLayout.getTabAt(index).select();
        // Selecting a tab attaches its page asynchronously, so the test waits until the page is
        // added before returning it.
        idleUntil(() -> home.fragments.get(index).isAdded());
        return home.fragments.get(index);
    }

    @Test
    public void menuTabsListTheChosenStoresHomeAndPickupFiles() throws Exception {
        // Lausanne with a minimum of 20, as a home order.
        chooseStore("lausanne", 20, true);
        HomeFragment home = (HomeFragment) shown(launch(MainActivity.class));
        assertEquals("TACOS SNACKS BOISSONS", home.tabLayout.getTabAt(0).getText() + " "
                + home.tabLayout.getTabAt(1).getText() + " " + home.tabLayout.getTabAt(2).getText());
        TacosFragment tacos = (TacosFragment) page(home, 0);
        idleUntil(() -> tacos.adapter != null);
        // The Lausanne home list has 3 tacos, with tm-2 first; the snack and drink pages begin
        // with sn-3 and mi-3.
        assertEquals(3, tacos.adapter.getItemCount());
        assertEquals("tm-2", tacos.adapter.items.get(0).getItemUId());
        SnacksFragment snacks = (SnacksFragment) page(home, 1);
        idleUntil(() -> snacks.adapter != null);
        assertEquals("sn-3", snacks.adapter.items.get(0).getItemUId());
        MineralFragment drinks = (MineralFragment) page(home, 2);
        idleUntil(() -> drinks.adapter != null);
        assertEquals("mi-3", drinks.adapter.items.get(0).getItemUId());

        // The same screen for Pontaise as a pickup order reads other files: 6 tacos, with sn-2 as
        // the first snack.
        chooseStore("pontaise", 0, false);
        home = (HomeFragment) shown(launch(MainActivity.class));
        TacosFragment pickupTacos = (TacosFragment) page(home, 0);
        idleUntil(() -> pickupTacos.adapter != null);
        assertEquals(6, pickupTacos.adapter.getItemCount());
        SnacksFragment pickupSnacks = (SnacksFragment) page(home, 1);
        idleUntil(() -> pickupSnacks.adapter != null);
        assertEquals("sn-2", pickupSnacks.adapter.items.get(0).getItemUId());
    }

    @Test
    public void aFailedListShowsTheErrorAndItsRetryLoadsAgain() throws Exception {
        String server = System.getProperty("shop.url");
        // closedPort refuses connections, so the first load fails.
        System.setProperty("shop.url", closedPort());
        chooseStore("pontaise", 25, true);
        HomeFragment home = (HomeFragment) shown(launch(MainActivity.class));
        String error = context().getString(R.string.product_connection_error);
        idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the retry; the tacos adapter stays null because no list arrived.
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        TacosFragment tacos = (TacosFragment) home.fragments.get(0);
        assertNull(tacos.adapter);

        System.setProperty("shop.url", server);
        // With the real URL restored, retrying loads the 6 Pontaise tacos.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> tacos.adapter != null);
        assertEquals(6, tacos.adapter.getItemCount());
    }

    /** No loading dialog is left on screen. */
    static void noLoadingShown() {
        // Fails if any ProgressDialog is still showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void listsThatTheServerLacksShowTheErrorAndARetryOnEachTabForBothOrderTypes() throws Exception {
        String error = context().getString(R.string.product_connection_error);
        for (boolean homeOrder : new boolean[]{true, false}) {
            // Geneva's lists are absent on the server, for both order types.
            chooseStore("geneve", 0, homeOrder);
            // Clearing toasts and dialogs makes the counts below cover this round only.
            ShadowToast.reset();
            ShadowDialog.reset();
            HomeFragment home = (HomeFragment) shown(launch(MainActivity.class));
            // Opening pages 1 and 2 makes all three lists load, so three errors and three retry
            // dialogs are expected.
            page(home, 1);
            page(home, 2);
            idleUntil(() -> ShadowToast.shownToastCount() == 3);
            assertEquals(error, ShadowToast.getTextOfLatestToast());
            int retries = 0;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                retries += dialog instanceof AlertDialog && dialog.isShowing() ? 1 : 0;
            }
            assertEquals(3, retries);
            noLoadingShown();
        }
    }

    @Test
    public void listsThatFailAfterTheUserLeftTheHomeScreenAreDropped() throws Exception {
        MainActivity main;
        // A socket on port 0 takes a free port and never accepts, so requests hang in its backlog
        // until the socket is closed at the end of the try block.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("shop.url", "http://127.0.0.1:" + silent.getLocalPort());
            chooseStore("pontaise", 0, true);
            main = launch(MainActivity.class);
            HomeFragment home = (HomeFragment) shown(main);
            page(home, 1);
            page(home, 2);
            shadowOf(Looper.getMainLooper()).idle();
            // The user cancels the loading with back and goes to the favourites.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Cancelling the loading dialogs and switching to favourites leaves the home
                // screen while the calls are still pending.
                dialog.cancel();
            }
            assertTrue(tab(main, 1) instanceof FavouriteFragment);
        }
        // Once the socket is closed the pending calls fail. About 0.5 s of idling lets their
        // callbacks run, and none may show a toast or finish the activity.
        ShadowToast.reset();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aRecreatedMainScreenShowsOneHomeWithItsOwnPagesAndKeepsCountingTheBadge() throws Exception {
        chooseStore("lausanne", 20, true);
        // setup runs the activity through create, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MenuCartTest.addLine(controller, MenuCartTest.cart("sn-1", "Frites", "snacks", "9.0", 1, null, null, null, null, null, null, null));
        controller.recreate();
        MainActivity main = controller.get();
        assertTrue(shown(main) instanceof HomeFragment);
        // After recreate, the frame holds exactly one fragment, a HomeFragment rather than a
        // second copy.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        assertEquals("1", main.cartBadge.getText().toString());

        MenuCartTest.addLine(controller, MenuCartTest.cart("mi-1", "Eau", "mineral", "5.0", 1, null, null, null, null, null, null, null));
        assertEquals("2", main.cartBadge.getText().toString());
        // The cart tab is selected before the second recreate, so the recreated activity shows the
        // CartFragment cast below.
        tab(main, 2);
        controller.recreate();
        main = controller.get();
        // Removing the line in row 1 brings the badge down from 2 to 1.
        MenuCartTest.card(((CartFragment) shown(main)).cartRecycler, 1, R.id.btnRemoveCart).performClick();
        assertEquals("1", main.cartBadge.getText().toString());
    }

    @Test
    public void anEmptyFavouritesTabShowsTheListOnceOneIsAdded() {
        chooseStore("lausanne", 20, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        FavouriteFragment favourites = (FavouriteFragment) tab(controller.get(), 1);
        assertEquals(View.VISIBLE, favourites.emptyText.getVisibility());

        // The favourite is written straight to the database. A pause and resume then makes the tab
        // reload and show the list instead of the empty views.
        new FavouriteDao().AddFavourite(db(), new Favourite(0, "mi-2", "Coca-Cola", "33 cl", "3.00", 1, "mineral",
                null, null, null, null, null, null, null, null, null, null, null));
        controller.pause().resume();
        assertEquals(View.VISIBLE, favourites.favouriteRecycler.getVisibility());
        assertEquals(View.INVISIBLE, favourites.emptyImage.getVisibility());
        assertEquals(View.INVISIBLE, favourites.emptyText.getVisibility());
    }

    @Test
    public void bottomTabsInfoPageCartBadgeAndBackOnce() throws Exception {
        chooseStore("lausanne", 20, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(tab(main, 1) instanceof FavouriteFragment);
        assertTrue(tab(main, 2) instanceof CartFragment);
        InfoFragment info = (InfoFragment) tab(main, 3);
        // The info page loads the HTML for the chosen store, Lausanne.
        assertEquals("https://menu.example/v4/release/info/info-lausanne.html", shadowOf(info.webView).getLastLoadedUrl());
        assertTrue(tab(main, 0) instanceof HomeFragment);

        for (int added = 1; added <= 2; added++) {
            // The flag is read on resume; each round raises the badge by one and shows the
            // added-to-cart toast.
            CartState.cartAdded = true;
            controller.pause().resume();
            assertEquals(String.valueOf(added), ((TextView) main.cartTab.findViewById(R.id.cartBadge)).getText().toString());
            assertEquals(context().getString(R.string.product_added_cart), ShadowToast.getTextOfLatestToast());
        }

        // A first back press only shows the exit hint.
        main.onBackPressed();
        assertEquals(context().getString(R.string.press_back_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 2 s the pending exit is cleared, so the next back press shows the hint again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(main.exitPending);
    }

    @Test
    public void homeScreenAppliesTheStoresConfig() throws Exception {
        // Set to true so the test can see the home screen's config load, where Pontaise's config
        // has isDev false, reset it.
        ApiClient.isDev = true;
        chooseStore("pontaise", 25, true);
        HomeFragment home = (HomeFragment) shown(launch(MainActivity.class));
        idleUntil(() -> !ApiClient.isDev);

        // Calling the callback directly with isDev true, and a null Call, sets the flag back.
        new ConfigCallback(home).onResponse(null, Response.success(JsonParser.parseString("{\"isDev\": true}").getAsJsonObject()));
        assertTrue(ApiClient.isDev);
    }
}
