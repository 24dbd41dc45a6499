/*
 * Robolectric tests that run the cart, address and favourite DAOs against a DatabaseHelper built
 * on the test application, checking what each read returns after adds, updates and removals. A
 * last test checks that Gson maps the server's JSON keys onto TacoItem and Postcode.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.fendarex.gigatacos.entity.Address;
import com.fendarex.gigatacos.entity.Cart;
import com.fendarex.gigatacos.entity.Favourite;
import com.fendarex.gigatacos.entity.Postcode;
import com.fendarex.gigatacos.entity.TacoItem;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own helper
     * object.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Builds a cart row with id 0 where only the item uid, name and quantity vary. The test reads
     * Boeuf back as viande2 and Algérienne as sauce1.
     */
    private static Cart cart(String cartItemUId, String name, int quantity) {
        return new Cart(0, "uid-1", cartItemUId, name, "desc", "14.50", quantity,
                "Poulet", "Boeuf", null, null, null, "Algérienne", null, null, null, null, "Frites,Salade", "tacos-m");
    }

    @Test
    public void cartAddReadUpdateRemove() {
        CartDao dao = new CartDao();
        dao.AddCart(db, cart("c1", "Tacos M", 1));
        dao.AddCart(db, cart("c2", "Frais de livraison", 1));
        List<Cart> carts = dao.GetCarts(db);
        assertEquals(2, carts.size());
        // get(0) is expected to be the c1 row, so the test relies on GetCarts returning rows in
        // insertion order.
        Cart first = carts.get(0);
        assertEquals("Boeuf", first.getViande2());
        assertEquals("Algérienne", first.getSauce1());
        assertEquals("Frites,Salade", first.getGarnitures());
        assertEquals("tacos-m", first.getType());

        // The Cart passed here carries id 0, yet the test expects the stored c1 row to read
        // quantity 3 afterwards, up from 1.
        dao.UpdateCart(db, cart("c1", "Tacos M", 3));
        assertEquals(3, dao.GetCarts(db).get(0).getQuantity());
        // Searching "livraison" finds the c2 row named Frais de livraison, while a term that
        // matches no row gives null.
        assertEquals("c2", dao.GetLivraisonFee(db, "livraison").getCartItemUId());
        assertNull(dao.GetLivraisonFee(db, "pizza"));

        // first.getId() is the id given on insert rather than the 0 passed in, since removing by
        // it drops the count to 1.
        dao.RemoveCart(db, first.getId());
        assertEquals(1, dao.GetCarts(db).size());
        dao.RemoveAllCart(db);
        assertTrue(dao.GetCarts(db).isEmpty());
    }

    @Test
    public void addressAddReadUpdateRemove() {
        AddressDao dao = new AddressDao();
        dao.AddAddress(db, new Address("Maison", "Dupont", "Jean", "Rue du Lac 4", "4", "1000", "Lausanne", "0791234567", "jean@example.org", 1));
        Address stored = dao.GetAllAddress(db).get(0);
        assertEquals("Rue du Lac 4", stored.getStrasse());
        stored.setIsDefault(0);
        dao.UpdateAddress(db, stored);
        assertEquals(0, dao.GetAddress(db, stored.getId()).getIsDefault());
        dao.RemoveAddress(db, stored.getId());
        assertTrue(dao.GetAllAddress(db).isEmpty());
        // A removed address is looked up as an Address whose id is 0 rather than as null.
        assertEquals(0, dao.GetAddress(db, stored.getId()).getId());
    }

    @Test
    public void favouriteLookupsAndRemovals() {
        FavouriteDao dao = new FavouriteDao();
        dao.AddFavourite(db, new Favourite(0, "uid-7", "Chef's Tacos", "d", "12.00", 1, "tacos-l",
                "Poulet", null, null, null, null, "Samouraï", null, null, null, null, "Cheddar"));
        // The lowercase fragment chef's finds the row named Chef's Tacos, so this lookup matches
        // part of the name without regard to case.
        assertEquals("uid-7", dao.GetFavourite(db, "chef's").getItemUId());
        Favourite byUid = dao.GetFavouriteByItemUId(db, "uid-7");
        assertEquals("Samouraï", byUid.getSauce1());
        assertEquals(byUid.getId(), dao.GetFavourite(db, byUid.getId()).getId());
        // A name that matches nothing yields a Favourite whose name is null, not a null Favourite.
        assertNull(dao.GetFavourite(db, "Burger").getName());

        // After removing by the full name in lowercase, the test still expects one stored
        // favourite; only removal by item uid empties the table.
        dao.RemoveFavouriteByName(db, "chef's tacos");
        assertEquals(1, dao.GetFavourites(db).size());
        dao.RemoveFavouriteByItemUId(db, "uid-7");
        assertTrue(dao.GetFavourites(db).isEmpty());
    }

    @Test
    public void serverJsonMapsOntoEntities() {
        // The keys are PascalCase, and the Meats array is read back through getViandes.
        TacoItem taco = new Gson().fromJson("{\"ItemUId\":\"t1\",\"Name\":\"Tacos XL\",\"Price\":\"18.00\",\"Type\":\"tacos-xl\","
                + "\"Meats\":[{\"Name\":\"Poulet\"}],\"Sauces\":[{\"Name\":\"Curry\"}],\"Garnitures\":[{\"Name\":\"Frites\"}]}", TacoItem.class);
        assertEquals("t1", taco.getItemUId());
        assertEquals("Poulet", taco.getViandes().get(0).getName());
        assertEquals("Curry", taco.getSauces().get(0).getName());
        assertEquals("Frites", taco.getGarnitures().get(0).getName());
        Postcode postcode = new Gson().fromJson("{\"Name\":\"Lausanne\",\"ZipCode\":\"01000\",\"MinPrice\":\"30\",\"TargetStore\":\"pontaise\"}", Postcode.class);
        // ZipCode is a string, so a leading zero such as in 01000 survives.
        assertEquals("01000", postcode.getZipCode());
        assertEquals("pontaise", postcode.getTargetStore());
    }
}
