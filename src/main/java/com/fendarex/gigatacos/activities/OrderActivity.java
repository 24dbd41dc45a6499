/*
 * Builds and submits a food order. onCreate loads the cart items, either from the launching intent
 * or from the local cart table, and stamps the order time. It then shows a home-delivery or
 * in-store form fragment, chosen by the stored order type, and displays the total. The confirm
 * button passes this activity to OrderSubmitListener. submitOrder signs in anonymously, pushes an
 * OrderDto under the orders node of the realtime database and, once that write succeeds, sends the
 * order to the mail service. The static helpers turn the cart list into JSON objects and
 * comma-separated summaries. checkMinimumPrice and showValidationDialog tell the user why an order
 * cannot go ahead.
 */
package com.fendarex.gigatacos.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.entity.Cart;
import com.fendarex.gigatacos.entity.OrderDto;
import com.fendarex.gigatacos.fragments.OrderFragment;
import com.fendarex.gigatacos.fragments.OrderStoreFragment;

import app.listeners.BackClickListener;
import app.listeners.OrderMailCallback;
import app.listeners.OrderSubmitListener;

import app.network.ApiClient;
import app.network.MailService;

import app.database.CartDao;
import app.database.DatabaseHelper;

import config.AppConfig;

import i7.OrderDetails;

import helpers.CartState;
import k7.StoreOrderTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public Button confirmButton;
    public TextView summaryText;
    public Toolbar toolbar;
    /**
     * currency comes from resources in onCreate and is used in the summary line. userKey starts
     * empty and is passed as is to the mail request. orderDate is set once in onCreate, so a
     * submission carries the time this screen was created, not the time of the tap.
     */
    public String currency, userKey = "", orderDate = "";
    public DatabaseHelper dbHelper;
    public CartDao cartDao;
    public OrderFragment orderFragment;
    /**
     * Set in onCreate from the intent extra or the cart table; both the summary loop and
     * totalPrice iterate it.
     */
    public ArrayList<Cart> carts;
    public FirebaseAuth firebaseAuth;
    public OrderStoreFragment orderStoreFragment;
    public boolean isSubmitted = false;
    /**
     * Loaded from the MinPriceValue preferences with a default of 0, so with nothing stored any
     * non-negative total passes checkMinimumPrice.
     */
    public Double minPrice;
    public String customerName, address, postCode, phone, email, comment, orderHour, paymentMethod, orderType, databaseUrl;
    public String blockNo, orderExtra;
    public boolean blockNoEnabled;
    public MailService mailService;
    /**
     * Read inside the database completion callback to compose the store message, so its name,
     * address and price must be set before that write finishes.
     */
    public OrderDetails orderDetails = new OrderDetails();


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        toolbar = findViewById(R.id.toolbarOrder);
        confirmButton = findViewById(R.id.btnConfirmOrder);
        summaryText = findViewById(R.id.txtSummaryOrder);
        confirmButton.setOnClickListener(new OrderSubmitListener(this));

        /* Firebase */
        firebaseAuth = FirebaseAuth.getInstance();
        databaseUrl = "https://orders-db.example";
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // %02d zero-pads to two digits, so day 5 becomes "05"; the same padding keeps hour and
        // minute at fixed width.
        String day = String.format(Locale.CANADA, "%02d", calendar.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH counts from 0, hence the + 1: January is 0 and is written as "01".
        String month = String.format(Locale.CANADA, "%02d", calendar.get(Calendar.MONTH) + 1);
        String hour = String.format(Locale.CANADA, "%02d", calendar.get(Calendar.HOUR_OF_DAY));
        String minutes = String.format(Locale.CANADA, "%02d", calendar.get(Calendar.MINUTE));
        // Gives the form MM/dd/yyyy HH:mm on a 24-hour clock, for example month "03", day "05",
        // hour "09" and minute "07" join as "03/05/<year> 09:07".
        orderDate = month + "/" + day + "/" + year + " " + hour + ":" + minutes;

        dbHelper = new DatabaseHelper(this);
        cartDao = new CartDao();
        currency = getResources().getString(R.string.currency);

        Intent intent = getIntent();
        // getSerializableExtra returns null when the intent has no cartList extra, which the next
        // check handles; the cast is unchecked, so the extra must really hold Cart items.
        carts = (ArrayList<Cart>) intent.getSerializableExtra("cartList");


        // Without a passed list, the cart saved in the local database is used instead.
        if (carts == null)
            carts = cartDao.GetCarts(dbHelper);

        // Both fragments are built on every creation; the restore check below swaps in the
        // restored instance when one exists.
        orderFragment = new OrderFragment(carts, OrderActivity.this);
        orderStoreFragment = new OrderStoreFragment();

        SharedPreferences preferences = getSharedPreferences("MinPriceValue", MODE_PRIVATE);
        // Stored as a float and widened to double, so the minimum carries float precision.
        minPrice = (double) preferences.getFloat("MinPrice", 0);

        /*Toolbar*/
        toolbar.setTitle(getResources().getString(R.string.order));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        // After a rotation the system has put back the form, with what was typed in it: that one
        // is kept, and no second one is added.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.frameOrder);
        if (restored instanceof OrderFragment) orderFragment = (OrderFragment) restored;
        if (restored instanceof OrderStoreFragment) orderStoreFragment = (OrderStoreFragment) restored;

        /*Fragment Home*/
        if (restored == null && CartState.getOrderType(this).equals(getResources().getString(R.string.order_home))) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction activityTransaction = fm.beginTransaction();
            activityTransaction.add(R.id.frameOrder, orderFragment, null);
            activityTransaction.commit();
        }
        /*Fragment Store Order*/
        if (restored == null && CartState.getOrderType(this).equals(getResources().getString(R.string.order_store))) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction activityTransaction = fm.beginTransaction();
            activityTransaction.add(R.id.frameOrder, orderStoreFragment, null);
            activityTransaction.commit();
        }

        /*Summary price*/
        Double totalPrice = 0.0;
        for (Cart cart : carts) {
            Double price = Double.parseDouble(cart.getPrice());
            totalPrice += price;
        }
        // Locale.CANADA makes %.2f round to two places with a dot as the decimal separator,
        // whatever the device locale.
        String summary = getResources().getString(R.string.sum) + " " + currency + " " + String.format(Locale.CANADA, "%.2f", totalPrice);
        summaryText.setText(summary);
    }

    /**
     * Explains why an order could not go ahead. The hour count comes from the fragment that
     * matches the current order type.
     */
    public final void showValidationDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OrderActivity.this);
        int orderCount = 0;
        if (CartState.getOrderType(this).equals(getResources().getString(R.string.order_home))) {
            orderCount = orderFragment.getOrderHourCount();
        } else if (CartState.getOrderType(this).equals(getResources().getString(R.string.order_store))) {
            orderCount = orderStoreFragment.getOrderHourCount();
        }

        // A count of exactly 1 shows the closed dialog, and its OK brings the existing MainActivity
        // back (CLEAR_TOP with SINGLE_TOP). Any other value, including 0 when the order type
        // matches neither fragment, asks the user to complete the form.
        if (orderCount == 1) {
            alertDialogBuilder.setTitle(getResources().getString(R.string.restaurant_closed));
            alertDialogBuilder.setMessage(getResources().getString(R.string.restaurant_closed_desc));
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(OrderActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    OrderActivity.this.startActivity(intent);
                }
            });
        } else {
            alertDialogBuilder.setTitle(getResources().getString(R.string.fill_the_blanks));
            alertDialogBuilder.setMessage(getResources().getString(R.string.fill_the_blanks_complete_order));
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        }
        alertDialogBuilder.create().show();
    }

    /**
     * Recomputes the same sum as the summary in onCreate from the current carts; an empty list
     * gives 0.0.
     */
    public final double totalPrice() {
        Double totalPrice = 0.0;
        for (Cart cart : carts) {
            Double price = Double.parseDouble(cart.getPrice());
            totalPrice += price;
        }
        return totalPrice;
    }

    /**
     * Shows a blocking progress dialog, then runs three asynchronous steps in order: anonymous
     * sign-in, the database write, and the mail request. A failure in the first two steps
     * dismisses the dialog and shows a toast. This method does not dismiss the dialog on the
     * success path.
     */
    public final void submitOrder(JSONObject tacosOrderJson, JSONObject snacksOrderJson, JSONObject orderJson, String userMailContent, final JSONObject mailOrderJson) {

        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        // Called after show() so the custom layout replaces the content the dialog sets up when it
        // is first shown.
        progressDialog.setContentView(R.layout.order_progress_dialog);
        // Clears the window background so only the custom layout is visible; requireNonNull throws
        // if the dialog has no window.
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        // The JSON arguments are flattened to strings now. The region, order type and orderDate
        // are captured at this moment, before any callback runs.
        final OrderDto orderDto = new OrderDto(tacosOrderJson.toString(), snacksOrderJson.toString(), orderJson.toString(), userMailContent, AppConfig.getRegion(this), CartState.getOrderType(this), orderDate, true, false, ApiClient.isDev);

        // Database instance for the configured URL
        // An empty URL, or one that does not point at the database root, throws.
        FirebaseDatabase database = FirebaseDatabase.getInstance(this.databaseUrl);

        // All orders share the "orders" node, and each is stored under its own push key.
        final DatabaseReference reference = database.getReference("orders");
        // Reuse the anonymous user or sign in anonymously
        Task<AuthResult> signInTask = firebaseAuth.signInAnonymously();
        // The chain only continues on a successful sign-in, so nothing is written to the database
        // without an authenticated user.
        final OnCompleteListener<AuthResult> orderListener = new OnCompleteListener<AuthResult>() {
            @Override
            public final void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // Generate a chronologically ordered push id for the new order
                    DatabaseReference push = reference.push();

                    DatabaseReference.CompletionListener callback = new DatabaseReference.CompletionListener() {
                        @Override
                        public final void onComplete(DatabaseError error, DatabaseReference ref) {
                            // A null error means the write was accepted. Only then are the store
                            // message and mail request sent, so neither goes out for an order that
                            // was not stored.
                            if (error == null) {
                                // The store message is sent only when the order was built with
                                // isDev false; the mail request below runs in both cases.
                                if (!orderDto.isDev) {
                                    SharedPreferences minPriceData = OrderActivity.this.getSharedPreferences("MinPriceValue", MODE_PRIVATE);
                                    String targetStore = minPriceData.getString("TargetStore", "");
                                    // Guards against a stored null so the task always gets a
                                    // non-null store string.
                                    String store = targetStore != null ? targetStore : "";
                                    String orderName = OrderActivity.this.orderDetails.name;
                                    String orderAddress = OrderActivity.this.orderDetails.address;
                                    // The price is rounded to two decimals with a dot separator,
                                    // for example 23.5 becomes "23.50".
                                    String orderPrice = String.format(Locale.CANADA, "%.2f", OrderActivity.this.orderDetails.price);
                                    String orderContent = "Nom: " + orderName + ", Adresse: " + orderAddress + ", Prix: CHF " + orderPrice;
                                    // The store task runs on its own thread so the completion
                                    // callback returns at once.
                                    Thread thread = new Thread(new StoreOrderTask(OrderActivity.this, store, orderContent));
                                    thread.start();
                                }
                                // Save order to mail
                                mailService = ApiClient.SendUserMail();
                                mailService.saveOrder(mailOrderJson.toString(), userKey, orderDate, "android").enqueue(new OrderMailCallback(OrderActivity.this));
                            } else {
                                // A failed write ends the flow here: the dialog closes, the user
                                // sees the failure toast and no mail is sent.
                                OrderActivity.this.progressDialog.dismiss();
                                Toast.makeText(OrderActivity.this, OrderActivity.this.getResources().getString(R.string.order_failed_desc), Toast.LENGTH_SHORT).show();
                                Log.e("Error", error.getMessage());

                            }
                        }
                    };
                    // The DTO is written through the database SDK's object mapping, and the
                    // callback fires once the server accepts or rejects it.
                    push.setValue(orderDto, callback);
                } else {
                    // Sign-in failed, so no push key was made and nothing was written.
                    OrderActivity.this.progressDialog.dismiss();
                    Toast.makeText(OrderActivity.this, OrderActivity.this.getResources().getString(R.string.order_failed_desc), Toast.LENGTH_SHORT).show();
                    Exception exception = task.getException();
                    Log.e("Error", "signInAnonymously:failure", exception);

                }
            }
        };
        // The listener is also registered against this activity, so it is dropped when the
        // activity stops.
        signInTask.addOnCompleteListener(this, orderListener);

    }

    /**
     * Emits one item per unit of quantity for every cart whose type contains "tacos". A cart with
     * quantity 3 gives three identical objects, and quantity 0 gives none. The result is {"items":
     * [...]}, with an empty array when there are no tacos.
     */
    public static JSONObject tacosJson(ArrayList<Cart> carts) {
        JSONArray tacosArray = new JSONArray();
        JSONObject tacosJson = new JSONObject();
        for (Cart cart : carts) {
            if (cart.getType().contains("tacos")) {
                for (int i = 0; i < cart.getQuantity(); i++) {
                    try {
                        JSONObject itemJson = new JSONObject();
                        itemJson.put("ItemUId", cart.getItemUId());
                        itemJson.put("Name", cart.getName());
                        itemJson.put("Description", cart.getDescription());
                        itemJson.put("Price", cart.getPrice());
                        itemJson.put("Viande", viandesJson(cart));
                        itemJson.put("Garniture", garnituresJson(cart));
                        itemJson.put("Sauce", saucesJson(cart));
                        itemJson.put("Type", cart.getType());
                        tacosArray.put(itemJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        try {
            tacosJson.put("items", tacosArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tacosJson;
    }

    /**
     * Wraps the given strings under fixed keys. With org.json, putting a null value removes that
     * key instead of storing null, so a null argument leaves its field out of the object.
     */
    public static JSONObject buildOrderJson(String name, String taco, String mineral, String snacks, String address, String phone, String email, String zip, String price, String arrive, String pour, String comment, String paymentMethod) {
        JSONObject orderJson = new JSONObject();


        try {
            orderJson.put("Name", name);
            orderJson.put("Taco", taco);
            orderJson.put("Drink", mineral);
            orderJson.put("Snack", snacks);
            orderJson.put("Address", address);
            orderJson.put("Phone", phone);
            orderJson.put("Email", email);
            orderJson.put("ZipCode", zip);
            orderJson.put("Price", price);
            orderJson.put("Arrive", arrive);
            orderJson.put("Pour", pour);
            orderJson.put("PaymentMethod", paymentMethod);
            orderJson.put("Comment", comment);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderJson;
    }

    /**
     * Produces {"items": [...]} where each entry is a "<quantity> x <name>" line. Names are
     * collected only from carts whose type is exactly "snacks", while the later checks accept any
     * type containing "snacks".
     */
    public static JSONObject snacksJson(ArrayList<Cart> carts) {
        JSONObject snackObject = new JSONObject();
        JSONArray snackArray = new JSONArray();
        ArrayList<String> names = new ArrayList<>();
        for (Cart cart : carts) {
            if (cart.getType().equals("snacks"))
                names.add(cart.getName());
        }

        List<String> namesDistinct = new ArrayList<>(CartState.distinct(names));

        try {
            for (Cart cart : carts) {
                // Lists separately, with their own quantity, snack carts whose name is not among
                // the distinct names, such as a cart whose type only contains "snacks".
                if (namesDistinct.indexOf(cart.getName()) <= -1 && cart.getType().contains("snacks")) {
                    JSONObject snack = new JSONObject();
                    snack.put("item", cart.getQuantity() + " x " + cart.getName());
                    snackArray.put(snack);
                }
            }
            // Merges quantities by name. Two snack carts named Nachos with quantities 1 and 2
            // produce a single "3 x Nachos" entry.
            for (String productName : namesDistinct) {

                int quantity = 0;
                for (Cart product : carts) {
                    if (product.getName().equals(productName) && product.getType().contains("snacks")) {
                        quantity += product.getQuantity();
                    }
                }

                JSONObject snack = new JSONObject();
                snack.put("item", quantity + " x " + productName);
                snackArray.put(snack);
            }
            snackObject.put("items", snackArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return snackObject;
    }

    /**
     * Builds the same lines as snacksJson, joined into one string; it returns an empty string when
     * no cart is a snack.
     */
    public static String snackSummary(ArrayList<Cart> carts) {
        ArrayList<String> names = new ArrayList<>();

        String summary = "";

        for (Cart cart : carts) {
            if (cart.getType().equals("snacks"))
                names.add(cart.getName());
        }

        List<String> namesDistinct = new ArrayList<>(CartState.distinct(names));

        for (Cart cart : carts) {
            if (namesDistinct.indexOf(cart.getName()) <= -1 && cart.getType().contains("snacks")) {
                // A separator is added once the string already holds an entry, because every entry
                // contains " x ". This gives "3 x Nachos, 1 x Churros" with no leading comma.
                if (summary != null && summary.contains("x")) {
                    summary = summary + ", ";
                }
                summary += cart.getQuantity() + " x " + cart.getName();
            }
        }
        for (String productName : namesDistinct) {

            int quantity = 0;
            for (Cart product : carts) {
                if (product.getName().equals(productName) && product.getType().contains("snacks")) {
                    quantity += product.getQuantity();
                }
            }
            if (summary != null && summary.contains("x")) {
                summary = summary + ", ";
            }

            summary += quantity + " x " + productName;
        }
        return summary;
    }


    /**
     * Same procedure as snackSummary, except that names are collected from carts whose type
     * contains "tacos". So the first loop only adds carts whose name is missing from the distinct
     * list.
     */
    public static String tacoSummary(ArrayList<Cart> carts) {
        ArrayList<String> names = new ArrayList<>();

        String summary = "";

        for (Cart cart : carts) {
            if (cart.getType().contains("tacos"))
                names.add(cart.getName());
        }

        List<String> namesDistinct = new ArrayList<>(CartState.distinct(names));

        for (Cart cart : carts) {
            if (namesDistinct.indexOf(cart.getName()) <= -1 && cart.getType().contains("tacos")) {
                if (summary != null && summary.contains("x")) {
                    summary = summary + ", ";
                }
                summary += cart.getQuantity() + " x " + cart.getName();
            }
        }
        for (String productName : namesDistinct) {

            int quantity = 0;
            for (Cart product : carts) {
                if (product.getName().equals(productName) && product.getType().contains("tacos")) {
                    quantity += product.getQuantity();
                }
            }
            // Two tacos carts named Classic with quantities 2 and 1 add "3 x Classic", after a ",
            // " if an entry came before.
            if (summary != null && summary.contains("x")) {
                summary = summary + ", ";
            }

            summary += quantity + " x " + productName;
        }
        return summary;
    }

    /**
     * Mineral-type counterpart of tacoSummary: quantities are summed per distinct name, and
     * entries are joined with ", ".
     */
    public static String mineralSummary(ArrayList<Cart> carts) {
        ArrayList<String> names = new ArrayList<>();
        String summary = "";
        for (Cart cart : carts) {
            if (cart.getType().contains("mineral"))
                names.add(cart.getName());
        }

        List<String> namesDistinct = new ArrayList<>(CartState.distinct(names));

        for (Cart cart : carts) {
            if (namesDistinct.indexOf(cart.getName()) <= -1 && cart.getType().contains("mineral")) {
                if (summary != null && summary.contains("x")) {
                    summary = summary + ", ";
                }
                summary += cart.getQuantity() + " x " + cart.getName();
            }
        }
        for (String productName : namesDistinct) {

            int quantity = 0;
            for (Cart product : carts) {
                if (product.getName().equals(productName) && product.getType().contains("mineral")) {
                    quantity += product.getQuantity();
                }
            }
            if (summary != null && summary.contains("x")) {
                summary = summary + ", ";
            }

            summary += quantity + " x " + productName;
        }
        return summary;
    }

    /**
     * Splits the garnish string on ", " exactly, so "Salade, Oignon" gives two objects, while
     * "Salade,Oignon" stays one name.
     */
    public static JSONArray garnituresJson(Cart cart) {
        String garnituresStr = cart.getGarnitures();
        List<String> garnituresStrItems = Arrays.asList(garnituresStr.split(", "));
        JSONArray garnitures = new JSONArray();
        try {
            for (String garnitureStr : garnituresStrItems) {
                JSONObject garniture = new JSONObject();
                garniture.put("Name", garnitureStr);
                garnitures.put(garniture);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return garnitures;
    }

    /**
     * Adds one {"Name": ...} object per non-null sauce slot, keeping slot order 1 to 5 and
     * skipping gaps, so the array can hold zero to five entries.
     */
    public static JSONArray saucesJson(Cart cart) {
        JSONArray sauces = new JSONArray();
        JSONObject sauceJson1 = new JSONObject();
        JSONObject sauceJson2 = new JSONObject();
        JSONObject sauceJson3 = new JSONObject();
        JSONObject sauceJson4 = new JSONObject();
        JSONObject sauceJson5 = new JSONObject();

        try {
            if (cart.getSauce1() != null) {
                sauceJson1.put("Name", cart.getSauce1());
                sauces.put(sauceJson1);
            }
            if (cart.getSauce2() != null) {
                sauceJson2.put("Name", cart.getSauce2());
                sauces.put(sauceJson2);
            }
            if (cart.getSauce3() != null) {
                sauceJson3.put("Name", cart.getSauce3());
                sauces.put(sauceJson3);
            }
            if (cart.getSauce4() != null) {
                sauceJson4.put("Name", cart.getSauce4());
                sauces.put(sauceJson4);
            }
            if (cart.getSauce5() != null) {
                sauceJson5.put("Name", cart.getSauce5());
                sauces.put(sauceJson5);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sauces;
    }

    /**
     * Works like saucesJson for the five meat slots: null slots are skipped and order is kept, so
     * a taco with only slots 1 and 3 set gives two entries.
     */
    public static JSONArray viandesJson(Cart cart) {
        JSONArray viandes = new JSONArray();
        JSONObject viandeJson1 = new JSONObject();
        JSONObject viandeJson2 = new JSONObject();
        JSONObject viandeJson3 = new JSONObject();
        JSONObject viandeJson4 = new JSONObject();
        JSONObject viandeJson5 = new JSONObject();

        try {
            if (cart.getViande1() != null) {
                viandeJson1.put("Name", cart.getViande1());
                viandes.put(viandeJson1);
            }
            if (cart.getViande2() != null) {
                viandeJson2.put("Name", cart.getViande2());
                viandes.put(viandeJson2);
            }
            if (cart.getViande3() != null) {
                viandeJson3.put("Name", cart.getViande3());
                viandes.put(viandeJson3);
            }
            if (cart.getViande4() != null) {
                viandeJson4.put("Name", cart.getViande4());
                viandes.put(viandeJson4);
            }
            if (cart.getViande5() != null) {
                viandeJson5.put("Name", cart.getViande5());
                viandes.put(viandeJson5);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return viandes;
    }


    /**
     * Passes when the price is at least minPrice. With minPrice 15, a price of 12.5 shows the
     * minimum-price toast and returns false, while 15.0 returns true. A null minPrice always
     * fails.
     */
    public final boolean checkMinimumPrice(Double price) {
        if (minPrice != null && !(price < minPrice)) {
            return true;
        }
        Toast.makeText(this, getResources().getString(R.string.minimum_price), Toast.LENGTH_SHORT).show();
        return false;
    }
}
