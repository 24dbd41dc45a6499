/*
 * Drives the order flow end to end through its screens: each test fixes the clock through the
 * default time zone, starts with a taco at 12.00 and a drink at 3.00 in the cart, writes a store
 * choice, then opens the order screen and acts on its form. Sent orders are read back from the
 * database client's in-memory map, while notifications and mail saves are read from static lists
 * that the base class clears before each test. The helpers wrap the screen's steps: submit waits
 * for the success screen, choose lets a spinner's selection reach its listener, and sentOrder
 * insists on exactly one written order.
 */
package com.fendarex.gigatacos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fendarex.gigatacos.activities.AddAddressActivity;
import com.fendarex.gigatacos.activities.AddressActivity;
import com.fendarex.gigatacos.activities.MainActivity;
import com.fendarex.gigatacos.activities.OrderActivity;
import com.fendarex.gigatacos.activities.OrderSuccessActivity;
import com.fendarex.gigatacos.entity.Address;
import com.fendarex.gigatacos.entity.Cart;
import com.fendarex.gigatacos.entity.OrderDto;
import com.fendarex.gigatacos.fragments.AddAddressFragment;
import com.fendarex.gigatacos.fragments.OrderFragment;
import com.fendarex.gigatacos.fragments.OrderStoreFragment;
import com.google.firebase.database.FirebaseDatabase;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.adapters.AddressAdapter;
import app.database.AddressDao;
import app.database.CartDao;
import app.network.ApiClient;
import helpers.CartState;
import shop.ShopServer;

/** The addresses, reached from the order screen, and the two kinds of order. */
public class OrderTest extends ScreenTest {

    /**
     * Everything the app writes to the orders database, keyed by path; it is cleared in setup so
     * each test sees only its own order.
     */
    private final Map<String, Object> orders = FirebaseDatabase.getInstance("https://orders-db.example").values;
    private final AddressDao addresses = new AddressDao();
    /**
     * The JVM-wide default zone as found before the test, kept because at replaces it.
     */
    private TimeZone zone;

    @Before
    public void aTacoAndADrinkInTheCartAtTwoPm() {
        zone = TimeZone.getDefault();
        // Every test starts at 14:00 local time unless it moves the clock again.
        at(14, 0);
        orders.clear();
        // The two lines total 15.00 (12.00 + 3.00); a home order adds a fee line that brings it to
        // 20.00, so the fee here is 5.00.
        new CartDao().AddCart(db(), new Cart(0, "tm-1", "c-1", "Tacos M", "1 viande", "12.00", 1, "Poulet", null, null, null, null,
                "Blanche", null, null, null, null, "Frites, Salade", "tacos-m"));
        new CartDao().AddCart(db(), new Cart(0, "mi-2", "c-2", "Coca-Cola", "33 cl", "3.00", 1, null, null, null, null, null,
                null, null, null, null, null, "", "mineral"));
    }

    @After
    public void restoreZone() {
        // Restores the zone so later tests do not run under a shifted clock.
        TimeZone.setDefault(zone);
    }

    /** The app reads this time of day (today or tomorrow, whichever day that is): the default zone is chosen so. */
    private static void at(int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // Minutes to add to the current UTC time of day so that the local clock reads hour:minute,
        // wrapped into one day by floorMod; for example, UTC 20:00 with a target of 14:00 gives
        // 840 - 1200 = -360, which floorMod turns into 1080, so GMT+18:00, where it is 14:00 on
        // the next day. Seconds are ignored.
        int offset = Math.floorMod(hour * 60 + minute - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE), 1440);
        // Custom ID of the form GMT+hh:mm; an offset of 1080 minutes gives hours 18 and minutes
        // 00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT+%02d:%02d", offset / 60, offset % 60)));
    }

    /** The app reads this day of the week and time of day: the default zone is chosen so. */
    private static void at(int day, int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // The same idea over a week of 10080 minutes, so the weekday moves too: UTC Wednesday (4)
        // 10:00 with a target of Friday (6) 22:00 gives ((6 - 4) * 24 + 22 - 10) * 60 = 3600
        // minutes, a 60-hour offset.
        int offset = Math.floorMod(((day - utc.get(Calendar.DAY_OF_WEEK)) * 24 + hour - utc.get(Calendar.HOUR_OF_DAY)) * 60
                + minute - utc.get(Calendar.MINUTE), 7 * 1440);
        // Offsets here can exceed a day, which a GMT+hh:mm ID cannot express, so the raw offset in
        // milliseconds goes to a SimpleTimeZone that has no daylight rules.
        TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "week"));
    }

    private static Address address(String header, int isDefault) {
        // Only the header and the isDefault flag vary; a flag of 1 marks the address that the
        // order screen fills its form from.
        return new Address(header, null, "Ana", "Rue Neuve 3", null, "1003", null, "079 111 22 33", "ana@example.ch", isDefault);
    }

    /** The order screen as the cart's confirm button opens it, after a store choice. */
    private static OrderActivity orderScreen(String store, float minPrice, boolean home) {
        chooseStore(store, minPrice, home);
        // The store form shows these two strings as its store title and its address.
        context().getSharedPreferences("MinPriceValue", 0).edit()
                .putString("StoreTitle", "Pontaise").putString("StoreName", "Giga Tacos Pontaise").apply();
        return launch(OrderActivity.class);
    }

    private static AddressAdapter.AddressViewHolder card(AddressActivity list, int position) {
        return (AddressAdapter.AddressViewHolder) list.addressList.findViewHolderForAdapterPosition(position);
    }

    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Runs the posted selection callback; without it the form would still report the old
        // choice.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String dialogMessage() {
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses submit and returns the success screen that the sent order opens. */
    private static OrderSuccessActivity submit(OrderActivity order) throws InterruptedException {
        order.confirmButton.performClick();
        // Idles the looper until the order screen starts another screen; next then fails unless
        // that screen is the success screen.
        idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        return next(order, OrderSuccessActivity.class);
    }

    private OrderDto sentOrder() {
        // Exactly one write is allowed, under a key that begins with "orders/"; a second write or
        // another path fails the test.
        assertEquals(1, orders.size());
        assertTrue(orders.keySet().iterator().next().startsWith("orders/"));
        return (OrderDto) orders.values().iterator().next();
    }

    /**
     * Leaves the email empty so that the first add press stops at its check.
     */
    private static void fillAllButTheEmail(AddAddressFragment form) {
        form.addressHeaderInput.setText("Bureau");
        form.firstNameInput.setText("Ana");
        form.streetInput.setText("Av. de la Gare 1");
        form.plzInput.setText("1003");
        form.phoneInput.setText("079 111 22 33");
    }

    @Test
    public void addressesFromTheOrderScreenAreListedMadeDefaultAddedAndRemoved() {
        addresses.AddAddress(db(), address("Maison", 0));
        OrderActivity order = orderScreen("pontaise", 0, true);
        // A touch release on the address spinner opens the address list rather than a dropdown.
        order.orderFragment.addressSpinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AddressActivity list = next(order, AddressActivity.class);
        // The list gets the cart without the delivery fee line: 3 lines on the order screen, 2
        // here.
        assertEquals(order.carts.size() - 1, list.carts.size());
        assertEquals(1, list.adapter.getItemCount());
        // The only address was stored with flag 0, yet by now it is the default.
        assertEquals(1, addresses.GetAllAddress(db()).get(0).getIsDefault());

        shadowOf(list).clickMenuItem(R.id.action_add_address);
        AddAddressFragment form = next(list, AddAddressActivity.class).addressFragment;
        fillAllButTheEmail(form);
        form.addButton.performClick();
        // Only the empty email gets the error, and nothing is stored.
        assertEquals(context().getString(R.string.fill_the_blanks), form.emailInput.getError());
        assertNull(form.phoneInput.getError());
        assertEquals(1, addresses.GetAllAddress(db()).size());
        form.emailInput.setText("ana@example.ch");
        form.addButton.performClick();
        list = next(form.getActivity(), AddressActivity.class);
        // Lets the new list load its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.adapter.getItemCount());

        card(list, 1).cardView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Address> stored = addresses.GetAllAddress(db());
        // Choosing the second card moves the default to it, so exactly one address keeps flag 1.
        assertEquals(0, stored.get(0).getIsDefault());
        assertEquals(1, stored.get(1).getIsDefault());

        card(list, 1).removeButton.performClick();
        stored = addresses.GetAllAddress(db());
        assertEquals(1, stored.size());
        assertEquals("Maison", stored.get(0).getAdressHeader());
        // Removing the default address hands the flag back to the one that remains.
        assertEquals(1, stored.get(0).getIsDefault());
        assertEquals(1, list.adapter.getItemCount());

        // Back on the order screen the cart holds one delivery fee line, as before.
        list.onBackPressed();
        assertEquals(order.carts.size(), next(list, OrderActivity.class).carts.size());
    }

    @Test
    public void homeOrderFilledFromTheDefaultAddressIsWrittenNotifiedMailedAndEmptiesTheCart() throws Exception {
        addresses.AddAddress(db(), address("Maison", 1));
        OrderActivity order = orderScreen("pontaise", 15, true);
        OrderFragment form = order.orderFragment;
        // Name and street come from the default address; the post code field shows the place that
        // chooseStore stores for a home order.
        assertEquals("Ana", form.getFirstName().getText().toString());
        assertEquals("Rue Neuve 3", form.getStreet().getText().toString());
        assertEquals("Lausanne", form.postCodeInput.getText().toString());
        assertEquals("Maison", form.addressSpinner.getSelectedItem());
        // The fee is the third line, and 12.00 + 3.00 + 5.00 gives the total of 20.00, above the
        // minimum of 15.
        assertEquals(context().getString(R.string.livraison_fee), order.carts.get(2).getName());
        assertEquals("Total : CHF 20.00", order.summaryText.getText().toString());

        // No hour counts as chosen until the spinner moves.
        assertNull(form.getOrderHour());
        choose(form.hourSpinner, 2);
        choose(form.paymentSpinner, 1);
        // The spinner position indexes hourList directly, and payment position 1 is cash.
        assertEquals(form.hourList.get(2), form.getOrderHour());
        assertEquals(context().getString(R.string.payment_method_cash), form.getPaymentMethod());

        OrderSuccessActivity success = submit(order);
        OrderDto sent = sentOrder();
        assertEquals("pontaise", sent.storeName);
        assertEquals(context().getString(R.string.order_home), sent.orderType);
        // isDev is false because the base class resets it before each test.
        assertFalse(sent.isDev);
        JSONObject json = new JSONObject(sent.orderJson);
        assertEquals("Rue Neuve 3 ", json.getString("Address"));
        // The price keeps its currency here, while the mail save below carries only the number.
        assertEquals("CHF 20.00", json.getString("Price"));
        assertEquals("1 x Tacos M", json.getString("Taco"));
        assertEquals("1 x Coca-Cola", json.getString("Drink"));
        assertEquals(form.hourList.get(2), json.getString("Pour"));
        // tacoJson carries the item details, including the meat that the order text leaves out.
        assertTrue(new JSONObject(sent.tacoJson).getJSONArray("items").getJSONObject(0).toString().contains("Poulet"));

        // The notification may still be pending when the success screen opens, so it is awaited
        // separately.
        idleUntil(() -> !OneSignal.postedNotifications.isEmpty());
        JSONObject notification = OneSignal.postedNotifications.get(0);
        // The first filter targets the chosen store's key.
        assertEquals("pontaise", notification.getJSONArray("filters").getJSONObject(0).getString("value"));
        assertEquals("Nom: Ana, Adresse: Rue Neuve 3 , Prix: CHF 20.00", notification.getJSONObject("contents").getString("en"));
        assertEquals(1, ShopServer.mailSaves.size());
        assertEquals("20.00", new JSONObject(ShopServer.mailSaves.get(0).get("order")).getString("Price"));

        // A sent order clears both the stored cart and the badge count that the success screen
        // reads.
        assertTrue(new CartDao().GetCarts(db()).isEmpty());
        assertEquals(0, CartState.getCount(success));
    }

    /** Types the store form's own fields and picks the first hour and payment. */
    private static void fill(OrderStoreFragment form) {
        form.getName().setText("Ana");
        form.getTelefon().setText("079 111 22 33");
        form.getEmail().setText("ana@example.ch");
        // Position 1 is the first choice after the spinner's starting one, which the form treats
        // as no choice.
        choose(form.hourSpinner, 1);
        choose(form.paymentSpinner, 1);
    }

    @Test
    public void storeOrderFilledFromTheChosenStoreIsWrittenNotifiedMailedAndEmptiesTheCart() throws Exception {
        OrderActivity order = orderScreen("pontaise", 0, false);
        OrderStoreFragment form = order.orderStoreFragment;
        assertEquals("Pontaise", form.getBoutique().getText().toString());
        assertEquals("Giga Tacos Pontaise", form.address.getText().toString());
        // A store order has no fee line, so its total stays 15.00.
        assertEquals(2, order.carts.size());
        fill(form);

        submit(order);
        OrderDto sent = sentOrder();
        assertEquals(context().getString(R.string.order_store), sent.orderType);
        // For a store order the sent address is the store title that orderScreen writes.
        assertEquals("Pontaise", new JSONObject(sent.orderJson).getString("Address"));
        assertEquals(form.hourList.get(1), new JSONObject(sent.orderJson).getString("Pour"));
        idleUntil(() -> !OneSignal.postedNotifications.isEmpty());
        assertEquals("Nom: Ana, Adresse: Pontaise, Prix: CHF 15.00",
                OneSignal.postedNotifications.get(0).getJSONObject("contents").getString("en"));
        assertEquals(1, ShopServer.mailSaves.size());
        assertTrue(new CartDao().GetCarts(db()).isEmpty());
    }

    @Test
    public void devOrderIsWrittenAndMailedWithoutNotifyingTheStore() throws Exception {
        // The base class sets this back to false before the next test.
        ApiClient.isDev = true;
        OrderActivity order = orderScreen("pontaise", 0, false);
        fill(order.orderStoreFragment);
        submit(order);
        assertTrue(sentOrder().isDev);
        assertEquals(1, ShopServer.mailSaves.size());
        // A dev order skips only the store notification; the write and the mail save still happen.
        assertTrue(OneSignal.postedNotifications.isEmpty());
    }

    @Test
    public void emptyFieldsMissingChoicesAndATotalBelowTheMinimumSendNothing() {
        // A minimum of 30 lies above the 20.00 that this cart reaches with the fee.
        OrderActivity order = orderScreen("pontaise", 30, true);
        OrderFragment form = order.orderFragment;
        // With no address stored every field is empty, so only field errors show and no dialog
        // opens.
        order.confirmButton.performClick();
        assertEquals(context().getString(R.string.fill_the_blanks), form.getFirstName().getError());
        assertEquals(context().getString(R.string.fill_the_blanks), form.getEmail().getError());
        assertNull(ShadowDialog.getLatestDialog());

        form.getFirstName().setText("Ana");
        form.getStreet().setText("Rue Neuve 3");
        form.getTelefon().setText("079 111 22 33");
        form.getEmail().setText("ana@example.ch");
        choose(form.paymentSpinner, 1);
        order.confirmButton.performClick();
        // With the fields filled but no hour chosen, the form reports through a dialog instead.
        assertEquals(context().getString(R.string.fill_the_blanks_complete_order), dialogMessage());

        choose(form.hourSpinner, 1);
        order.confirmButton.performClick();
        // Only after every choice is made does the minimum price check run, and it refuses the
        // order with a toast.
        assertEquals(context().getString(R.string.minimum_price), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(orders.isEmpty());
        assertTrue(ShopServer.mailSaves.isEmpty());
        // Nothing is written, mailed or started at any of the three steps.
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void aMailSaveThatFailsOrIsRefusedShowsTheOrderFailedAndOpensNoSuccessScreen() throws Exception {
        String shop = System.getProperty("shop.url");
        // Two kinds of failure: a port with no listener, and a server that answers 404.
        for (String mail : new String[]{closedPort(), notFoundServer()}) {
            OrderActivity order = orderScreen("pontaise", 0, false);
            fill(order.orderStoreFragment);
            // Set only after the screen is filled, so that the send itself is what meets the
            // failing server.
            System.setProperty("shop.url", mail);
            order.confirmButton.performClick();
            // The progress dialog exists once the send has begun and stops showing when it ends;
            // waiting for both keeps the toast from being read too early.
            idleUntil(() -> order.progressDialog != null && !order.progressDialog.isShowing());
            assertEquals(context().getString(R.string.order_failed_desc), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(order).getNextStartedActivity());
            // Restored for the next round; each test's setup also sets it again.
            System.setProperty("shop.url", shop);
        }
    }

    @Test
    public void recreatedOrderAndAddressFormsShowOneFormThatStillWorks() throws Exception {
        addresses.AddAddress(db(), address("Maison", 1));
        chooseStore("pontaise", 15, true);
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class).setup();
        // Recreation must not stack a second order form on top of the restored one.
        controller.recreate();
        OrderActivity order = controller.get();
        assertEquals(1, order.getSupportFragmentManager().getFragments().size());
        // The fee line is not added again on recreation, so the screen keeps 3 lines and 20.00.
        assertEquals(3, order.carts.size());
        assertEquals("Total : CHF 20.00", order.summaryText.getText().toString());
        choose(order.orderFragment.hourSpinner, 2);
        choose(order.orderFragment.paymentSpinner, 1);
        submit(order);
        assertEquals("CHF 20.00", new JSONObject(sentOrder().orderJson).getString("Price"));

        ActivityController<AddAddressActivity> add = Robolectric.buildActivity(AddAddressActivity.class,
                new Intent(context(), AddAddressActivity.class).putExtra("cartList", order.carts)).setup();
        add.recreate();
        assertEquals(1, add.get().getSupportFragmentManager().getFragments().size());
        AddAddressFragment form = add.get().addressFragment;
        fillAllButTheEmail(form);
        form.emailInput.setText("ana@example.ch");
        form.addButton.performClick();
        assertEquals(2, addresses.GetAllAddress(db()).size());
        // The add screen forwards the 3-line cart to the list it opens.
        assertEquals(3, ((List<?>) next(add.get(), AddressActivity.class).getIntent().getSerializableExtra("cartList")).size());
    }

    @Test
    public void onFridayEveningThePontaisePickupOffersTheMidnightSlot() {
        at(Calendar.FRIDAY, 22, 0);
        List<String> hours = orderScreen("pontaise", 0, false).orderStoreFragment.hourList;
        // Late on Friday the pickup hours run past midnight and end with a 00:00 slot.
        assertEquals("00:00", hours.get(hours.size() - 1));
    }

    @Test
    public void lateOnThursdayEveningPontaiseDeliveryKeepsThursdayHoursAndIsClosed() {
        at(Calendar.THURSDAY, 23, 30);
        // A count of 1 is the closed case, the same count that the closed dialog appears with
        // below.
        assertEquals(1, orderScreen("pontaise", 0, true).orderFragment.getOrderHourCount());
    }

    /**
     * The device's part for an intent that a screen started with CLEAR_TOP towards the stopped main
     * screen under it: with SINGLE_TOP that screen receives the intent and comes back, else it is
     * finished and a new one is created.
     */
    private static ActivityController<MainActivity> bringBack(ActivityController<MainActivity> below, Intent intent) {
        // The intent must target the main screen and carry CLEAR_TOP, or the modelled behaviour
        // does not apply.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            // The same instance is restarted from its stopped state, given the intent, then
            // resumed.
            return below.restart().newIntent(intent).resume();
        }
        // Without SINGLE_TOP the old instance is destroyed and a new one is built from the intent.
        below.destroy();
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void afterClosingTheOrderNowEntryIsGoneAndTheClosedDialogBringsBackTheMainScreenWithItsBadge() {
        at(23, 5); // lausanne closes at 22:00 (Sunday to Thursday) or 23:00, and its last slot is then past
        addresses.AddAddress(db(), address("Maison", 1));
        chooseStore("lausanne", 0, true);
        // The main screen gets one cart line and is then stopped, as when the order screen covers
        // it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MenuCartTest.addLine(main, MenuCartTest.cart("sn-1", "Frites", "snacks", "9.0", 1, null, null, null, null, null, null, null));
        main.pause().stop();
        OrderActivity order = orderScreen("lausanne", 0, true);
        // Past the last slot only one entry remains in the hour list.
        assertEquals(1, order.orderFragment.getOrderHourCount());
        order.confirmButton.performClick();
        assertEquals(context().getString(R.string.restaurant_closed_desc), dialogMessage());
        // The positive button starts the main screen and writes no order.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(orders.isEmpty());

        ActivityController<MainActivity> back = bringBack(main, shadowOf(order).getNextStartedActivity());
        // The same instance comes back, which shows that the order screen set SINGLE_TOP.
        assertSame(main.get(), back.get());
        MenuCartTest.addLine(back, MenuCartTest.cart("mi-1", "Coca-Cola", "mineral", "3.0", 1, null, null, null, null, null, null, null));
        // The badge counts the line added before the order screen plus this one, so the kept
        // instance still holds its count.
        assertEquals("2", back.get().cartBadge.getText().toString());
    }
}
