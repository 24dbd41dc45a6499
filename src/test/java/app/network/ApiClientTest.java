/*
 * Checks ApiClient's Retrofit services against a local shop server that ShopServer.start launches
 * once for the class, with the "shop.url" system property pointed at it before each test. The list
 * endpoints are checked to parse into entities with usable fields. A single-item lookup is run
 * through enqueue, as the screens do, and its callback is checked to arrive on the main looper.
 * The mail save is checked to be answered and recorded in ShopServer.mailSaves. The service
 * methods are given full URLs on example hosts, and the assertions expect them to be answered from
 * the local server's data.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fendarex.gigatacos.entity.Item;
import com.fendarex.gigatacos.entity.MailResult;
import com.fendarex.gigatacos.entity.Postcode;
import com.fendarex.gigatacos.entity.SingleTacoAllItemResult;
import com.fendarex.gigatacos.entity.Store;
import com.fendarex.gigatacos.entity.TacoAllItem;
import com.fendarex.gigatacos.entity.TacoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * Static, so the server starts only on the first test and later tests reuse its URL.
     */
    private static String shopUrl;
    private static final String ITEMS = "https://shop.example/v4/release/items/";

    @Before
    public void pointAtShop() throws Exception {
        if (shopUrl == null) {
            shopUrl = ShopServer.start();
        }
        // Set before every test, not only when the server starts, since the property may have been
        // changed in the meantime.
        System.setProperty("shop.url", shopUrl);
    }

    @Test
    public void listsParseIntoEntities() throws Exception {
        ItemService service = ApiClient.GetAllItems();
        Set<String> stores = new HashSet<>();
        // Store targets are gathered first, so every postcode can then be checked to point at a
        // known store.
        for (Store store : service.GetAllStores().execute().body().getStores()) {
            stores.add(store.getTargetStore());
        }
        assertTrue(stores.contains("pontaise"));
        for (Postcode postcode : service.GetAllPostcodes().execute().body().getPostcodes()) {
            // The assertion message is the zip code, so a failure names the postcode at fault.
            assertTrue(postcode.getZipCode(), stores.contains(postcode.getTargetStore()));
            // The result is discarded; only a NumberFormatException, which would fail the test,
            // matters.
            Float.parseFloat(postcode.getMinPrice());
        }
        Set<String> types = new HashSet<>();
        for (TacoItem taco : service.GetAllTacos(ITEMS + "tacos-pontaise.json").execute().body().getItems()) {
            types.add(taco.getType());
            assertFalse(taco.getViandes().isEmpty());
            assertFalse(taco.getSauces().isEmpty());
            Double.parseDouble(taco.getPrice());
        }
        // The Pontaise file must contain exactly these six taco types, no more and no fewer.
        assertEquals(Set.of("tacos-m", "tacos-l", "tacos-l-mixte", "tacos-xl", "tacos-xxl", "tacos-giga"), types);
        assertFalse(service.GetAllTacosStore(ITEMS + "tacos_store-lausanne.json").execute().body().getItems().isEmpty());
        assertType("snacks", service.GetAllSnacks(ITEMS + "snacks-lausanne.json").execute().body().getItems());
        assertType("snacks", service.GetAllSnacksStore(ITEMS + "snacks_store-pontaise.json").execute().body().getItems());
        assertType("mineral", service.GetAllMinerals("https://menu.example/v4/release/items/mineral-pontaise.json").execute().body().getItems());
        // The Pontaise config has isDev false.
        assertFalse(service.GetConfig(ITEMS + "config-pontaise.json").execute().body().get("isDev").getAsBoolean());
    }

    /**
     * Each item must be of the given type and have a price that parses as a double, and the list
     * must not be empty.
     */
    private static void assertType(String type, List<Item> items) {
        assertFalse(items.isEmpty());
        for (Item item : items) {
            assertEquals(type, item.getType());
            Double.parseDouble(item.getPrice());
        }
    }

    /** As the favourites and cart screens do: enqueued, answered on the main thread. */
    @Test
    public void singleItemIsFoundByUidAndAMissingUidFails() throws Exception {
        ItemService service = ApiClient.GetAllItems();
        // Captures the response set by the callback so the test can read it after polling.
        AtomicReference<Response<SingleTacoAllItemResult>> answer = new AtomicReference<>();
        service.GetSingleTacoAllItem("https://api.example/v4/release/items/menu-items-fr.php", "txxl-1")
                .enqueue(new Callback<SingleTacoAllItemResult>() {
                    @Override
                    public void onResponse(Call<SingleTacoAllItemResult> call, Response<SingleTacoAllItemResult> response) {
                        // Retrofit's callback is expected to run on the main looper.
                        assertEquals(Looper.getMainLooper(), Looper.myLooper());
                        answer.set(response);
                    }

                    @Override
                    public void onFailure(Call<SingleTacoAllItemResult> call, Throwable t) {
                        throw new AssertionError(t);
                    }
                });
        // Polls for up to about 5 s (1000 rounds of 5 ms). Each round idles the main looper,
        // because the posted callback only runs when the looper is idled. If no answer arrives,
        // the read below fails with a NullPointerException.
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TacoAllItem taco = answer.get().body().getItem();
        assertEquals("tacos-xxl", taco.getType());
        assertEquals("Poulet", taco.getMeats().get(0).getName());
        assertFalse(taco.getSauces().isEmpty());
        assertFalse(taco.getGarnitures().isEmpty());

        String storeMenu = "https://api.example/v4/release/items/menu-items-store-fr.php";
        assertEquals("mineral", service.GetSingleTacoAllItemStore(storeMenu, "mi-4").execute().body().getItem().getType());
        // An unknown uid yields an unsuccessful HTTP response rather than a transport failure.
        assertFalse(service.GetSingleTacoAllItemStore(storeMenu, "no-such-uid").execute().isSuccessful());
    }

    @Test
    public void mailSaveIsRecordedAndAnswered() throws Exception {
        // The arguments, in order, are the order JSON, the user key, the order date and the
        // platform; the reply echoes the user key in its message.
        MailResult result = ApiClient.SendUserMail().saveOrder("{\"Name\":\"Ana\"}", "user-7", "2026-12-16 12:00", "android").execute().body();
        assertEquals(Integer.valueOf(1), result.getSuccess());
        assertTrue(result.getMessage().contains("user-7"));
        // The last entry in mailSaves is the save this call made, with each argument under its
        // form field name.
        Map<String, String> saved = ShopServer.mailSaves.get(ShopServer.mailSaves.size() - 1);
        assertEquals(Map.of("order", "{\"Name\":\"Ana\"}", "userKey", "user-7", "orderDate", "2026-12-16 12:00", "platform", "android"), saved);
    }
}
