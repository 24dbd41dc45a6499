/*
 * Drives the first-choice screens through ScreenTest's helpers. The home path lists postcodes from
 * the shop server and lets the toolbar search narrow them. Tapping a row writes the chosen
 * postcode, zip code, minimum price and target store to the "MinPriceValue" preferences and the
 * order type to "OrderTypeValue", then opens MainActivity. The store path does the same with a
 * minimum of 0. A server that answers not-found makes both lists show the data error, and each
 * retry dialog reloads them once the real server is back.
 */
package com.fendarex.gigatacos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.fendarex.gigatacos.activities.FirstChooseActivity;
import com.fendarex.gigatacos.activities.FirstChooseHomeActivity;
import com.fendarex.gigatacos.activities.FirstChooseStoreActivity;
import com.fendarex.gigatacos.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChooseTest extends ScreenTest {

    /** Lays the list out as the screen would and taps the card of that row. */
    static void tap(RecyclerView list, int position) {
        // A RecyclerView only binds view holders after layout. Measuring with spec 0 (unspecified)
        // and laying out at 1080 by 1920 makes the row's holder exist before it is looked up.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static SharedPreferences prefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE.
        return context().getSharedPreferences(name, 0);
    }

    @Test
    public void homeCardListsPostcodesTheSearchFiltersAndAPickStoresItsStore() throws Exception {
        FirstChooseActivity choice = launch(FirstChooseActivity.class);
        choice.homeCard.performClick();
        FirstChooseHomeActivity home = next(choice, FirstChooseHomeActivity.class);
        // The adapter is created once the postcode list arrives, so the test waits for it.
        idleUntil(() -> home.postcodeAdapter != null);
        assertEquals(3, home.postcodeList.getAdapter().getItemCount());

        SearchView search = (SearchView) home.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("pontaise", false);
        // Filtering is case-insensitive and matches parts of names: "pontaise" leaves 1 postcode,
        // "LAUSANNE" all 3, "mont" 1. Each step waits, since the adapter count changes only after
        // the filter has run.
        idleUntil(() -> home.postcodeAdapter.getItemCount() == 1);
        search.setQuery("LAUSANNE", false);
        idleUntil(() -> home.postcodeAdapter.getItemCount() == 3);
        search.setQuery("mont", false);
        idleUntil(() -> home.postcodeAdapter.getItemCount() == 1);

        // Row 0 of the list filtered by "mont" is Le Mont-sur-Lausanne, whose minimum is 30.
        tap(home.postcodeList, 0);
        SharedPreferences min = prefs("MinPriceValue");
        assertEquals(30f, min.getFloat("MinPrice", -1), 0);
        assertEquals("Le Mont-sur-Lausanne", min.getString("PostCode", null));
        assertEquals("1052", min.getString("ZipCode", null));
        assertEquals("pontaise", min.getString("TargetStore", null));
        assertEquals(context().getString(R.string.order_home), prefs("OrderTypeValue").getString("OrderType", null));
        next(home, MainActivity.class);
    }

    @Test
    public void aServerErrorOnEitherListShowsTheErrorAndItsRetryLoadsAgain() throws Exception {
        // The real server's URL is saved so it can be restored before the retries.
        String shop = System.getProperty("shop.url");
        String error = context().getString(R.string.data_connection_error);
        System.setProperty("shop.url", notFoundServer());
        FirstChooseHomeActivity home = launch(FirstChooseHomeActivity.class);
        FirstChooseStoreActivity stores = launch(FirstChooseStoreActivity.class);
        // Both screens load on launch; once both loading dialogs have closed, the latest toast is
        // the data error.
        idleUntil(() -> !home.progressDialog.isShowing() && !stores.progressDialog.isShowing());
        assertEquals(error, ShadowToast.getTextOfLatestToast());

        // Restored before any retry is pressed, so the reloads reach a server that answers.
        System.setProperty("shop.url", shop);
        // Presses the positive button of every shown AlertDialog, which are the retry dialogs of
        // both screens.
        for (Dialog retry : ShadowDialog.getShownDialogs()) {
            if (retry instanceof AlertDialog) {
                ((AlertDialog) retry).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        idleUntil(() -> home.postcodeAdapter != null && stores.storeAdapter != null);
        assertEquals(2, stores.storeAdapter.getItemCount());
    }

    @Test
    public void storeCardListsStoresAndAPickStoresItWithNoMinimum() throws Exception {
        // A preset minimum of 25 shows that picking a store overwrites it with 0.
        prefs("MinPriceValue").edit().putFloat("MinPrice", 25f).apply();
        FirstChooseActivity choice = launch(FirstChooseActivity.class);
        choice.storeCard.performClick();
        FirstChooseStoreActivity stores = next(choice, FirstChooseStoreActivity.class);
        idleUntil(() -> stores.storeAdapter != null);
        assertEquals(2, stores.storeAdapter.getItemCount());

        // Row 1 is the Lausanne store.
        tap(stores.storeList, 1);
        SharedPreferences min = prefs("MinPriceValue");
        assertEquals(0f, min.getFloat("MinPrice", -1), 0);
        assertEquals("Giga Tacos Lausanne", min.getString("StoreName", null));
        assertEquals("Rue Centrale 5, 1003 Lausanne", min.getString("PostCode", null));
        assertEquals("lausanne", min.getString("TargetStore", null));
        assertEquals(context().getString(R.string.order_store), prefs("OrderTypeValue").getString("OrderType", null));
        next(stores, MainActivity.class);
    }
}
