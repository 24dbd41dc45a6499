/*
 * Robolectric tests that drive the menu, detail, favourites and cart screens through their views
 * and then check the rows the screens wrote, read back through CartDao and FavouriteDao on db(). A
 * test launches MainActivity after choosing a store and its minimum price, and waits for a menu
 * tab's list to get its adapter. It taps a card, takes the started detail activity with next(),
 * and presses its controls found by resource name. Size-specific view ids are resolved by id(), so
 * one test body covers every taco size. The static CartState flags are shared with the app and
 * reset before each case, so an assertion on them proves the current case set them. After a
 * spinner selection or a click, the main looper must be idled before results are read.
 */
package com.fendarex.gigatacos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendarex.gigatacos.activities.DrinkDetailActivity;
import com.fendarex.gigatacos.activities.MainActivity;
import com.fendarex.gigatacos.activities.OrderActivity;
import com.fendarex.gigatacos.activities.SnackDetailActivity;
import com.fendarex.gigatacos.activities.TacoDetailActivity;
import com.fendarex.gigatacos.entity.Cart;
import com.fendarex.gigatacos.entity.Favourite;
import com.fendarex.gigatacos.entity.Item;
import com.fendarex.gigatacos.entity.TacoItem;
import com.fendarex.gigatacos.fragments.CartFragment;
import com.fendarex.gigatacos.fragments.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.adapters.FavouriteAdapter;
import app.adapters.ItemAdapter;
import app.adapters.SnackAdapter;
import app.adapters.TacoAdapter;
import app.database.CartDao;
import app.database.FavouriteDao;
import helpers.CartState;

/** Taco, snack and drink details, favourites and the cart. */
public class MenuCartTest extends ScreenTest {

    /**
     * The seven boxes the first test leaves checked, in the order they were clicked; Salade is
     * absent because it is clicked twice and ends unchecked.
     */
    static final String GARNITURES = "Cornichons, Frites, Carottes, Tomates, Gruyère, Cheddar, Oignons";

    @Test
    public void tacoDetailOfEachSizeAddsItsChoicesToTheCartAndTogglesTheFavourite() throws Exception {
        // Tab 0 is the tacos page; the call blocks until its list has an adapter.
        RecyclerView tacos = tab(main("pontaise", 0, true), 0, R.id.rvTacos);
        // tacos-m (TacoDetailFragment), -l-mixte (XL), -xxl, -giga: 1/3/4/5 meats, 3/3/3/5 sauces
        String[] uids = {"tm-1", "tlm-1", "txxl-1", "tgiga-1"};
        // Unit prices in CHF, index-aligned with uids; every expected amount is doubled because
        // each case ends at quantity 2.
        double[] prices = {9.5, 13, 19, 24.5};
        for (int k = 0; k < 4; k++) {
            // Cleared so the assertion after the add proves this iteration set the flag and not an
            // earlier one.
            CartState.cartAdded = false;
            TacoDetailActivity detail = openTaco(tacos, uids[k]);
            List<Spinner> meats = spinners(detail, "Viande"), sauces = spinners(detail, "Sauce");
            // Meat spinner counts per size: 1, 3, 4 and 5, matching uids by index.
            assertEquals(new int[]{1, 3, 4, 5}[k], meats.size());
            // Each meat spinner offers five entries, and the entry at index 2 is Kebab.
            assertEquals(5, meats.get(0).getAdapter().getCount());
            assertEquals("Kebab", meats.get(0).getAdapter().getItem(2));
            List<String> meatChoice = choose(meats), sauceChoice = choose(sauces);
            // Salade appears twice, so its box is toggled on and then off again.
            for (int id : new int[]{R.id.chCornichons, R.id.chFrites, R.id.chCarottes, R.id.chTomates,
                    R.id.chGruyere, R.id.chSalade, R.id.chCheddar, R.id.chOignons, R.id.chSalade}) {
                detail.findViewById(id).performClick();
            }
            // From the starting quantity of 1 the clicks give 1 → 2 → 3 → 2.
            click(detail, "imgIncrease", "imgIncrease", "imgDecrease");
            assertEquals("2", text(detail, "txtQuantity"));
            // Locale.CANADA keeps a dot as the decimal mark, so the first case expects "CHF 19.00"
            // (2 × 9.5).
            assertEquals(String.format(Locale.CANADA, "CHF %.2f", 2 * prices[k]), text(detail, "txtItemPrice"));

            ImageView heart = detail.findViewById(R.id.imgFavouriteTacoDetail);
            heart.performClick();
            Favourite favourite = new FavouriteDao().GetFavouriteByItemUId(db(), uids[k]);
            // slots() pads the picked names with null up to five, since a favourite always has
            // five meat and five sauce columns.
            assertEquals(slots(meatChoice), Arrays.asList(favourite.getViande1(), favourite.getViande2(),
                    favourite.getViande3(), favourite.getViande4(), favourite.getViande5()));
            assertEquals(slots(sauceChoice), Arrays.asList(favourite.getSauce1(), favourite.getSauce2(),
                    favourite.getSauce3(), favourite.getSauce4(), favourite.getSauce5()));
            assertEquals(GARNITURES, favourite.getGarnitures());
            // The filled heart drawable shows the item is now a favourite.
            assertEquals(R.drawable.favorite_fill, shadowOf(heart.getDrawable()).getCreatedFromResId());
            heart.performClick();
            // After the second tap the lookup still returns an object, but its id is 0, which the
            // test reads as "no saved favourite".
            assertEquals(0, new FavouriteDao().GetFavouriteByItemUId(db(), uids[k]).getId());

            // id() picks whichever of the plain or size-suffixed button ids exists in the current
            // layout.
            detail.findViewById(id(detail, "btnAddToCart")).performClick();
            assertTrue(detail.isFinishing());
            assertTrue(CartState.cartAdded);
            Cart line = line(uids[k]);
            assertEquals(slots(meatChoice), meats(line));
            assertEquals(slots(sauceChoice), Arrays.asList(line.getSauce1(), line.getSauce2(),
                    line.getSauce3(), line.getSauce4(), line.getSauce5()));
            assertEquals(GARNITURES, line.getGarnitures());
            assertEquals(2, line.getQuantity());
            // The stored price is the total for the line's quantity, not the unit price.
            assertEquals(2 * prices[k], Double.parseDouble(line.getPrice()), 0.001);
        }
    }

    @Test
    public void aMissingChoiceAsksFirstNoKeepsTheScreenAndYesAddsTheLineWithoutIt() throws Exception {
        RecyclerView tacos = tab(main("pontaise", 0, true), 0, R.id.rvTacos);
        for (String uid : new String[]{"tm-1", "txl-1", "txxl-1", "tgiga-1"}) {
            TacoDetailActivity detail = openTaco(tacos, uid);
            List<Spinner> meats = spinners(detail, "Viande");
            // Every meat spinner except the last gets a choice, so one meat slot stays unfilled.
            choose(meats.subList(0, meats.size() - 1));
            choose(spinners(detail, "Sauce"));
            Button add = detail.findViewById(id(detail, "btnAddToCart"));
            add.performClick();
            AlertDialog question = dialog();
            assertEquals(context().getString(R.string.check_wishes_desc),
                    ((TextView) question.findViewById(android.R.id.message)).getText().toString());
            // Answering no must keep the detail screen open and write no cart line.
            press(question, R.string.no);
            assertFalse(detail.isFinishing());
            assertNull(line(uid));

            // A second tap asks the same question again; this time yes adds the line.
            add.performClick();
            press(dialog(), R.string.yes);
            assertTrue(detail.isFinishing());
            // The slot of the spinner left untouched is stored as null.
            assertNull(meats(line(uid)).get(meats.size() - 1));
        }
    }

    @Test
    public void snackAndDrinkDetailsCountTheQuantityAddToTheCartAndToggleTheFavourite() throws Exception {
        MainActivity main = main("pontaise", 0, true);
        // Each row holds the tab index, list id, view id suffix, detail activity class, expected
        // favourite type, unit price and item uid.
        Object[][] cases = {{1, R.id.rvSnacks, "SnackDetail", SnackDetailActivity.class, "snack", 4.5, "sn-1"},
                {2, R.id.rvMineral, "DrinkDetail", DrinkDetailActivity.class, "mineral", 2.5, "mi-1"}};
        for (Object[] c : cases) {
            CartState.cartAdded = false;
            RecyclerView list = tab(main, (int) c[0], (int) c[1]);
            card(list, 0, R.id.cardView).performClick();
            Activity detail = next(main, (Class<? extends Activity>) c[3]);
            String s = (String) c[2], uid = (String) c[6];
            // Starting from 1 the clicks give 1 → 2 → 3 → 2 → 1 → 2.
            click(detail, "imgIncrease" + s, "imgIncrease" + s, "imgDecrease" + s, "imgDecrease" + s, "imgIncrease" + s);
            assertEquals("2", text(detail, "txtQuantity" + s));
            assertEquals(String.format(Locale.CANADA, "CHF %.2f", 2 * (double) c[5]), text(detail, "txtItemPrice" + s));

            click(detail, "imgFavourite" + s);
            // The saved favourite records the item's kind, "snack" or "mineral".
            assertEquals(c[4], new FavouriteDao().GetFavouriteByItemUId(db(), uid).getType());
            click(detail, "imgFavourite" + s);
            assertEquals(0, new FavouriteDao().GetFavouriteByItemUId(db(), uid).getId());

            click(detail, "btnAddToCart" + s);
            assertTrue(detail.isFinishing());
            assertTrue(CartState.cartAdded);
            Cart line = line(uid);
            assertEquals(2, line.getQuantity());
            assertEquals(2 * (double) c[5], Double.parseDouble(line.getPrice()), 0.001);
        }
    }

    @Test
    public void aFavouriteTapLoadsTheItemAndOpensItsDetailWithTheSavedChoices() throws Exception {
        FavouriteDao favourites = new FavouriteDao();
        // Favourites are written before launch, so the list shows them in this order: the taco at
        // position 0, the drink at 1.
        favourites.AddFavourite(db(), new Favourite(0, "txl-1", "Tacos XL", "3 viandes", "15.50", 1, "tacos-xl",
                "Kebab", "Poulet", "Cordon bleu", null, null, "Blanche", "Samouraï", "Algérienne", null, null, "Frites, Gruyère"));
        favourites.AddFavourite(db(), new Favourite(0, "mi-2", "Coca-Cola", "33 cl", "3.00", 1, "mineral",
                null, null, null, null, null, null, null, null, null, null, null));
        MainActivity main = main("pontaise", 0, false);
        main.bottomNav.setSelectedItemId(R.id.navFavourite);
        idle();
        RecyclerView list = main.findViewById(R.id.rvFavouriteItem);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is read before tapping position 0, so both cards are bound.
        assertEquals("Coca-Cola", ((TextView) card(list, 1, R.id.txtItemHeaderFavourite)).getText().toString());

        card(list, 0, R.id.favouriteCard).performClick();
        // Opening from a favourite is asynchronous; the looper is idled until an activity start is
        // recorded.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        TacoDetailActivity detail = next(main, TacoDetailActivity.class);
        idle();
        // The saved meats and sauces come back selected in slot order, and the null slots add no
        // spinners beyond the XL's three.
        assertEquals(Arrays.asList("Kebab", "Poulet", "Cordon bleu"), selected(spinners(detail, "Viande")));
        assertEquals(Arrays.asList("Blanche", "Samouraï", "Algérienne"), selected(spinners(detail, "Sauce")));
        assertTrue(((CheckBox) detail.findViewById(R.id.chGruyere)).isChecked());
        assertFalse(((CheckBox) detail.findViewById(R.id.chSalade)).isChecked());
        // The XL fragment rebuilds its garnitures string from the saved value.
        assertEquals("Frites, Gruyère", detail.tacoXLFragment.getGarnitures());

        card(list, 1, R.id.favouriteCard).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("Coca-Cola", next(main, DrinkDetailActivity.class).headerText.getText().toString());
    }

    @Test
    public void cartShowsRemovesEditsAndConfirmsBelowTheMinimumWithAFeeLine() throws Exception {
        // Minimum order of 50 CHF, so the cart built below starts out under it.
        chooseStore("pontaise", 50, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Two products added on their detail screens, each counted by the badge on return.
        addLine(controller, cart("txl-1", "Tacos XL", "tacos-xl", "15.5", 1,
                "Poulet", "Kebab", "Cordon bleu", "Algérienne", "Blanche", "Samouraï", "Frites, Salade"));
        addLine(controller, cart("sn-1", "Frites", "snacks", "9.0", 2, null, null, null, null, null, null, null));
        // Two addLine calls, each followed by a resume with the flag set, give a badge of 2.
        assertEquals("2", main.cartBadge.getText().toString());

        main.bottomNav.setSelectedItemId(R.id.navCart);
        idle();
        CartFragment cart = (CartFragment) main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        RecyclerView list = cart.cartRecycler;
        // The cart card's description joins each group with ", " and puts each group on its own
        // line.
        assertEquals("Viande: Poulet, Kebab, Cordon bleu\nSauce: Algérienne, Blanche, Samouraï\nGarniture: Frites, Salade",
                ((TextView) card(list, 0, R.id.txtItemDescCart)).getText().toString());
        // Stored prices are already line totals: 15.5 + 9.0 = 24.50, not 15.5 + 2 × 9.0.
        assertEquals("Total : CHF 24.50", cart.totalPriceText.getText().toString());

        // Removing the snack updates the database, the total and the badge without leaving the
        // screen.
        card(list, 1, R.id.btnRemoveCart).performClick();
        assertEquals(1, new CartDao().GetCarts(db()).size());
        assertEquals("Total : CHF 15.50", cart.totalPriceText.getText().toString());
        assertEquals("1", main.cartBadge.getText().toString());

        // Tapping the remaining line opens its detail screen filled from the line, for editing.
        card(list, 0, R.id.cardViewItemCart).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        TacoDetailActivity detail = next(main, TacoDetailActivity.class);
        idle();
        List<Spinner> meats = spinners(detail, "Viande");
        assertEquals(Arrays.asList("Poulet", "Kebab", "Cordon bleu"), selected(meats));
        assertTrue(((CheckBox) detail.findViewById(R.id.chSalade)).isChecked());
        // Index 4 in the third meat spinner is "Viande hachée", as the stored row shows below.
        meats.get(2).setSelection(4);
        idle();
        // Quantity 1 → 2.
        click(detail, "imgIncrease");
        Button update = detail.findViewById(id(detail, "btnAddToCart"));
        // When editing, the add button is relabelled to update the cart.
        assertEquals(context().getString(R.string.update_the_cart), update.getText().toString());
        update.performClick();
        assertTrue(detail.isFinishing());
        assertTrue(CartState.cartUpdated);
        List<Cart> lines = new CartDao().GetCarts(db());
        assertEquals(1, lines.size());
        // The line keeps its cart uid, so the edit replaced the row in place and did not add a
        // second one.
        assertEquals("c-txl-1", lines.get(0).getCartItemUId());
        assertEquals(Arrays.asList("Poulet", "Kebab", "Viande hachée", null, null), meats(lines.get(0)));
        assertEquals("Frites, Salade", lines.get(0).getGarnitures());
        assertEquals(2, lines.get(0).getQuantity());

        // Pausing and resuming the main screen makes the cart fragment recompute its total: 2 ×
        // 15.50 = 31.00.
        controller.pause().resume();
        assertEquals("Total : CHF 31.00", cart.totalPriceText.getText().toString());
        cart.confirmButton.performClick();
        // 31.00 is under 50, so confirming asks first; yes goes on to the order screen.
        press(dialog(), R.string.yes);
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        ArrayList<Cart> ordered = (ArrayList<Cart>) order.getSerializableExtra("cartList");
        assertEquals(2, ordered.size());
        // A fee line is appended after the cart lines. Its price of 19.0 is the gap 50 − 31.00
        // that lifts the order to the minimum.
        assertEquals(context().getString(R.string.delivery_fee), ordered.get(1).getName());
        assertEquals(19.0, Double.parseDouble(ordered.get(1).getPrice()), 0.001);
        // The shown total now includes the fee, giving exactly the minimum.
        assertEquals("Total : CHF 50.00", cart.totalPriceText.getText().toString());
    }

    @Test
    public void aTotalEqualToTheMinimumOrdersDirectlyAndOneBelowAsksFirst() throws Exception {
        // A minimum of 20.05 sits just above the 20.0 left once the water line is removed.
        chooseStore("pontaise", 20.05f, true);
        new CartDao().AddCart(db(), cart("sn-2", "Nuggets x6", "snacks", "20.0", 1, null, null, null, null, null, null, null));
        new CartDao().AddCart(db(), cart("mi-1", "Eau", "mineral", "5.0", 1, null, null, null, null, null, null, null));
        MainActivity main = launch(MainActivity.class);
        main.bottomNav.setSelectedItemId(R.id.navCart);
        idle();
        CartFragment cart = (CartFragment) main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // The total that is compared is the one left after a removal.
        card(cart.cartRecycler, 1, R.id.btnRemoveCart).performClick();

        cart.confirmButton.performClick();
        AlertDialog question = dialog();
        // The question ends with the minimum printed to two decimals.
        assertTrue(((TextView) question.findViewById(android.R.id.message)).getText().toString().endsWith(" 20.05 ?"));
        press(question, R.string.no);
        // Answering no starts no activity and leaves the one remaining line in the database.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(1, new CartDao().GetCarts(db()).size());

        // With the minimum lowered to exactly 20, the total equals it. Confirming then starts the
        // order screen directly, with no question and no cartList extra.
        chooseStore("pontaise", 20, true);
        cart.confirmButton.performClick();
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertNull(order.getSerializableExtra("cartList"));
    }

    @Test
    public void anItemTheServerNoLongerHasShowsTheErrorAndClosesTheLoadingForFavouritesAndCartLines() throws Exception {
        // A favourite and a cart line share an item uid that the test expects the server not to
        // return.
        new FavouriteDao().AddFavourite(db(), new Favourite(0, "gone-1", "Tacos du mois", "2 viandes", "14.00", 1, "tacos-m",
                null, null, null, null, null, null, null, null, null, null, null));
        // The empty garnitures string keeps the line's description free of a garniture part.
        new CartDao().AddCart(db(), cart("gone-1", "Tacos du mois", "tacos-m", "14.0", 1, null, null, null, null, null, null, ""));
        // The same failure is checked with both values of the home flag passed to main().
        for (boolean home : new boolean[]{true, false}) {
            MainActivity main = main("pontaise", 0, home);
            main.bottomNav.setSelectedItemId(R.id.navFavourite);
            idle();
            failsWithTheConnectionError(main, card(main.findViewById(R.id.rvFavouriteItem), 0, R.id.favouriteCard));
            main.bottomNav.setSelectedItemId(R.id.navCart);
            idle();
            failsWithTheConnectionError(main, card(main.findViewById(R.id.rvCartItem), 0, R.id.cardViewItemCart));
        }
    }

    @Test
    public void aCardCollapsedForAnEmptyDescriptionShowsTheNextOnesDescription() {
        // The first item's description is empty and the second's is "Portion", so each holder is
        // bound to an empty description first.
        List<Item> items = Arrays.asList(new Item("sn-2", "Nuggets x6", "", "6.00"), new Item("sn-1", "Frites", "Portion", "4.50"));
        List<TacoItem> tacos = new ArrayList<>();
        for (Item item : items) {
            TacoItem taco = new TacoItem();
            taco.setName(item.getName());
            taco.setDescription(item.getDescription());
            taco.setPrice(item.getPrice());
            tacos.add(taco);
        }
        ArrayList<Favourite> favourites = new ArrayList<>();
        for (Item item : items) {
            favourites.add(new Favourite(0, item.getItemUId(), item.getName(), item.getDescription(), item.getPrice(), 1, "snacks",
                    null, null, null, null, null, null, null, null, null, null, null));
        }
        RecyclerView parent = new RecyclerView(context());
        parent.setLayoutManager(new LinearLayoutManager(context()));
        // FavouriteAdapter is built with null for its last two arguments; binding alone is
        // exercised here, not clicks.
        for (RecyclerView.Adapter adapter : Arrays.asList(new ItemAdapter(context(), items), new SnackAdapter(context(), items),
                new TacoAdapter(context(), tacos), new FavouriteAdapter(context(), favourites, null, null))) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, 0);
            // Rebinding the same holder to the second item must restore what the empty description
            // changed: the text and a WRAP_CONTENT height.
            adapter.onBindViewHolder(holder, 1);
            TextView description = holder.itemView.findViewById(
                    adapter instanceof FavouriteAdapter ? R.id.txtItemDescFavourite : R.id.txtItemDescCard);
            assertEquals("Portion", description.getText().toString());
            assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, description.getLayoutParams().height);
        }
    }

    @Test
    public void aRecreatedTacoDetailKeepsOneFragmentWithItsChoicesAndItsUpdateClosesTheScreen() throws Exception {
        String[][] sizes = {{"tm-1", "tacos-m"}, {"txl-1", "tacos-xl"}, {"txxl-1", "tacos-xxl"}, {"tgiga-1", "tacos-giga"}};
        for (String[] size : sizes) {
            // One cart line per size, each with one meat, one sauce and Frites, so the edit screen
            // opens pre-filled.
            new CartDao().AddCart(db(), cart(size[0], size[0], size[1], "10.0", 1, "Poulet", null, null, "Blanche", null, null, "Frites"));
        }
        MainActivity main = main("pontaise", 0, true);
        main.bottomNav.setSelectedItemId(R.id.navCart);
        idle();
        for (int k = 0; k < sizes.length; k++) {
            CartState.cartUpdated = false;
            card(main.findViewById(R.id.rvCartItem), k, R.id.cardViewItemCart).performClick();
            idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            // Building the activity from the started intent gives a controller that can recreate
            // it.
            ActivityController<TacoDetailActivity> controller =
                    Robolectric.buildActivity(TacoDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
            idle();
            List<String> meats = choose(spinners(controller.get(), "Viande")), sauces = choose(spinners(controller.get(), "Sauce"));
            // Checking Cheddar on top of the saved Frites should store "Frites, Cheddar".
            controller.get().findViewById(R.id.chCheddar).performClick();

            // Recreation restores the fragments from saved state; the asserts below require that
            // the fragments are not added a second time.
            controller.recreate();
            idle();
            TacoDetailActivity detail = controller.get();
            // The size's fragment once, and its garnitures once inside it.
            assertEquals(1, detail.getSupportFragmentManager().getFragments().size());
            assertEquals(1, detail.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().size());
            assertEquals(meats, selected(spinners(detail, "Viande")));
            assertEquals(sauces, selected(spinners(detail, "Sauce")));
            detail.findViewById(id(detail, "btnAddToCart")).performClick();
            assertTrue(detail.isFinishing());
            assertTrue(CartState.cartUpdated);
            // The update rewrites the same line with the choices made before recreation.
            assertEquals(slots(meats), meats(line(sizes[k][0])));
            assertEquals("Frites, Cheddar", line(sizes[k][0]).getGarnitures());
        }
    }

    // ---- helpers ----

    /** Taps the card: the loading shows, then the connection error, and no screen opens. */
    static void failsWithTheConnectionError(MainActivity main, View card) throws Exception {
        // Cleared so the toast read afterwards can only come from this tap.
        ShadowToast.reset();
        card.performClick();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The loading dialog stays up until the lookup fails; the error toast is expected once it
        // closes.
        idleUntil(() -> !loading.isShowing());
        assertEquals(context().getString(R.string.data_connection_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    static void idle() {
        // Runs every task queued on the main looper, such as spinner listeners and posted UI
        // updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity main(String store, float minPrice, boolean home) {
        chooseStore(store, minPrice, home);
        return launch(MainActivity.class);
    }

    /** The list of a menu tab (0 tacos, 1 snacks, 2 drinks) once the server has filled it. */
    static RecyclerView tab(MainActivity main, int page, int listId) throws Exception {
        // The home fragment occupies frameLayout, and its fragments list is indexed by page.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        home.viewPager.setCurrentItem(page, false);
        // Polls until the page has a view and its list has an adapter, meaning its data arrived.
        idleUntil(() -> {
            View v = home.fragments.get(page).getView();
            return v != null && ((RecyclerView) v.findViewById(listId)).getAdapter() != null;
        });
        return home.fragments.get(page).getView().findViewById(listId);
    }

    /** A view of the card at that position, laid out as on screen. */
    static View card(RecyclerView list, int position, int viewId) {
        // Scrolling alone creates no holders; measuring and laying out at a fixed 1080 × 1920
        // makes the list bind the card at that position.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    static TacoDetailActivity openTaco(RecyclerView tacos, String uid) {
        List<com.fendarex.gigatacos.entity.TacoItem> items = ((TacoAdapter) tacos.getAdapter()).items;
        int position = 0;
        // Linear search by uid; if the uid is absent, items.get runs past the end and throws.
        while (!items.get(position).getItemUId().equals(uid)) {
            position++;
        }
        card(tacos, position, R.id.cardView).performClick();
        // The list's context is the main activity, which recorded the start.
        TacoDetailActivity detail = next((Activity) tacos.getContext(), TacoDetailActivity.class);
        idle();
        return detail;
    }

    /** The meat or sauce spinners of the detail's fragment, in slot order. */
    static List<Spinner> spinners(Activity detail, String kind) {
        List<Spinner> found = new ArrayList<>();
        // Only the detail fragment's container is searched, so spinners elsewhere on the screen
        // are ignored.
        collect(detail.findViewById(R.id.frameTacoDetail), kind, found);
        // Sorting by resource entry name puts slot 1 before slot 2, and so on.
        found.sort((a, b) -> name(a).compareTo(name(b)));
        return found;
    }

    static void collect(View view, String kind, List<Spinner> found) {
        // A matching spinner ends the descent; any other view group is searched child by child.
        if (view instanceof Spinner && name(view).startsWith("spinner" + kind)) {
            found.add((Spinner) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), kind, found);
            }
        }
    }

    static String name(View view) {
        return view.getResources().getResourceEntryName(view.getId());
    }

    /** Picks a different entry in each spinner, as a person would; returns the names picked. */
    static List<String> choose(List<Spinner> spinners) {
        List<String> picked = new ArrayList<>();
        for (int i = 0; i < spinners.size(); i++) {
            // Indices 1, 2, 3, 4, 1 for five spinners, so the first four picks differ.
            spinners.get(i).setSelection(i % 4 + 1);
            // Idling lets the selection listener run before the selected item is read.
            idle();
            picked.add((String) spinners.get(i).getSelectedItem());
        }
        return picked;
    }

    static List<String> selected(List<Spinner> spinners) {
        List<String> names = new ArrayList<>();
        for (Spinner spinner : spinners) {
            names.add((String) spinner.getSelectedItem());
        }
        return names;
    }

    /** The five slots of a line: the names given, then empty ones. */
    static List<String> slots(List<String> names) {
        // Lists already holding five or more names are returned unchanged.
        List<String> all = new ArrayList<>(names);
        while (all.size() < 5) {
            all.add(null);
        }
        return all;
    }

    static List<String> meats(Cart c) {
        return Arrays.asList(c.getViande1(), c.getViande2(), c.getViande3(), c.getViande4(), c.getViande5());
    }

    /**
     * Returns the first line with that item uid, or null when the cart holds none.
     */
    static Cart line(String uid) {
        for (Cart c : new CartDao().GetCarts(db())) {
            if (uid.equals(c.getItemUId())) {
                return c;
            }
        }
        return null;
    }

    static int id(Activity activity, String prefix) {
        // The plain name is tried first, then each taco size's suffix in turn.
        String[] names = {prefix, prefix + "TacoMDetail", prefix + "TacoXlDetail", prefix + "TacoXXlDetail", prefix + "TacoGigaDetail"};
        for (String n : names) {
            int id = activity.getResources().getIdentifier(n, "id", activity.getPackageName());
            // Ids for every size exist in the resources, so the view must also be present in this
            // activity's layout to count.
            if (id != 0 && activity.findViewById(id) != null) {
                return id;
            }
        }
        throw new AssertionError("no view " + prefix);
    }

    static void click(Activity activity, String... prefixes) {
        for (String prefix : prefixes) {
            activity.findViewById(id(activity, prefix)).performClick();
        }
    }

    static String text(Activity activity, String prefix) {
        return ((TextView) activity.findViewById(id(activity, prefix))).getText().toString();
    }

    static AlertDialog dialog() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /** Presses the dialog's button that bears that label. */
    static void press(AlertDialog dialog, int label) {
        // Labels are compared rather than fixed positions, so the helper works whichever slot
        // holds yes or no.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            Button b = dialog.getButton(which);
            if (b.getText().toString().equals(context().getString(label))) {
                b.performClick();
                // Idling lets the click's handler finish before the caller checks results.
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + context().getString(label));
    }

    static Cart cart(String uid, String name, String type, String price, int quantity, String v1, String v2, String v3,
                     String s1, String s2, String s3, String garnitures) {
        // The cart uid is the item uid prefixed with "c-", and the description is empty. Meat and
        // sauce slots 4 and 5 are null, and price is taken as the total for the quantity.
        return new Cart(0, uid, "c-" + uid, name, "", price, quantity, v1, v2, v3, null, null, s1, s2, s3, null, null, garnitures, type);
    }

    /** A line added on a detail screen: back on the main screen, the badge counts it. */
    static void addLine(ActivityController<MainActivity> controller, Cart line) {
        // The write happens while paused and the flag is set before resume, so the main screen's
        // resume handling sees the new line and counts it on the badge.
        controller.pause();
        new CartDao().AddCart(db(), line);
        CartState.cartAdded = true;
        controller.resume();
    }
}
