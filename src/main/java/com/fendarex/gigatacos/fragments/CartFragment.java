/*
 * Shows the cart rows stored in the local database, their summed price, and a confirm button whose
 * clicks go to ConfirmCartListener. setupCartView and checkTotalPrice() store the sum in
 * totalPrice, while the list overload only updates the text. setPriceAlert compares totalPrice
 * with the stored minimum price and offers a delivery fee item that makes up the difference, then
 * starts OrderActivity with the extended list. onResume rebuilds the view when the shared
 * CartState.cartUpdated flag is set, and otherwise only refreshes the total.
 */
package com.fendarex.gigatacos.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.activities.MainActivity;
import com.fendarex.gigatacos.activities.OrderActivity;
import com.fendarex.gigatacos.entity.Cart;

import app.adapters.CartAdapter;
import app.database.CartDao;
import app.database.DatabaseHelper;
import helpers.CartState;
import listeners.ConfirmCartListener;
import app.network.ApiClient;
import app.network.ItemService;

import java.util.ArrayList;
import java.util.Locale;

public class CartFragment extends Fragment {

    public ArrayList<Cart> cartList;
    public Button confirmButton;
    public Toolbar toolbar;
    public RecyclerView cartRecycler;
    public TextView totalPriceText;
    /**
     * Holds the sum of item prices as last computed by setupCartView or checkTotalPrice();
     * setPriceAlert measures the gap to the minimum from it.
     */
    public double totalPrice = 0;
    public CartAdapter cartAdapter;
    public ImageView emptyCartImage;
    public TextView emptyCartText;
    public DatabaseHelper cartDbHelper;
    public CartDao cartRepository;
    public ItemService itemRepository;
    public TextView summaryText;
    public TextView deliveryFeeText;
    public String currency;
    public static final int ZERO_VALUE = 0;

    public MainActivity mainActivity;

    public CartFragment() {
    }

    public CartFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only switches the empty-cart state on; it never makes the list views visible again when rows
     * exist.
     */
    public void checkItems() {
        if (cartRepository.GetCarts(cartDbHelper).size() <= 0) {
            cartRecycler.setVisibility(View.INVISIBLE);
            emptyCartImage.setVisibility(View.VISIBLE);
            emptyCartText.setVisibility(View.VISIBLE);
            totalPriceText.setVisibility(View.INVISIBLE);
            confirmButton.setVisibility(View.INVISIBLE);
            summaryText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        cartDbHelper = new DatabaseHelper(getContext());
        cartRepository = new CartDao();
        itemRepository = ApiClient.GetAllItems();
        // A fragment that the system put back after a rotation takes the activity that holds it.
        if (mainActivity == null) mainActivity = (MainActivity) getActivity();
        currency = getContext().getResources().getString(R.string.currency);

        confirmButton = view.findViewById(R.id.btnConfirmCart);
        cartRecycler = view.findViewById(R.id.rvCartItem);
        totalPriceText = view.findViewById(R.id.txtTotalPrice);
        emptyCartText = view.findViewById(R.id.txtCartEmpty);
        emptyCartImage = view.findViewById(R.id.imgCartEmpty);
        summaryText = view.findViewById(R.id.textView);
        deliveryFeeText = view.findViewById(R.id.txtDeliveryFee);

        toolbar = view.findViewById(R.id.toolbarCart);
        toolbar.setTitle(getContext().getResources().getString(R.string.cart));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        confirmButton.setOnClickListener(new ConfirmCartListener(this));

        // The delivery fee line is hidden when CartState.getOrderStore returns a value equal to
        // the order_store string resource, and shown for any other value.
        if (CartState.getOrderStore(getContext()).equals(getResources().getString(R.string.order_store)))
            deliveryFeeText.setVisibility(View.GONE);
        else
            deliveryFeeText.setVisibility(View.VISIBLE);

        cartList = cartRepository.GetCarts(cartDbHelper);

        if (cartList.size() != 0) {
            setupCartView();
        } else {
            cartRecycler.setVisibility(View.INVISIBLE);
            emptyCartImage.setVisibility(View.VISIBLE);
            emptyCartText.setVisibility(View.VISIBLE);
            totalPriceText.setVisibility(View.INVISIBLE);
            confirmButton.setVisibility(View.INVISIBLE);
            summaryText.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Re-reads the carts from the database instead of using cartList, so rows changed elsewhere
     * are counted, and stores the sum in totalPrice. A price that is not a number makes
     * Double.parseDouble throw NumberFormatException.
     */
    public void checkTotalPrice() {
        ArrayList<Cart> globalCarts = cartRepository.GetCarts(cartDbHelper);
        double total = 0.0;

        for (Cart cart : globalCarts) {
            total += Double.parseDouble(cart.getPrice());
        }
        totalPrice = total;

        // Locale.CANADA gives a dot as the decimal separator and two places. For example, prices
        // "4.5" and "3.25" sum to 7.75 and show as the sum label, the currency, then "7.75".
        totalPriceText.setText(getResources().getString(R.string.sum) + " " + currency + " " + String.format(Locale.CANADA, "%.2f", total));
    }

    /**
     * Sums the given list for display only and leaves totalPrice as it was. The fee item added in
     * setPriceAlert therefore shows in the text without changing the stored total.
     */
    public void checkTotalPrice(ArrayList<Cart> cartList) {
        double total = 0.0;
        for (Cart cart: cartList) {
            total += Double.parseDouble(cart.getPrice());
        }
        totalPriceText.setText(getResources().getString(R.string.sum) + " " + currency + " " + String.format(Locale.CANADA, "%.2f", total));
    }

    /**
     * Rebuilds the adapter and recomputes totalPrice. setPriceAlert uses totalPrice as left by the
     * last call here or to checkTotalPrice().
     */
    public final void setupCartView() {
        cartAdapter = new CartAdapter(getContext(), cartList, CartFragment.this, itemRepository, mainActivity);
        cartRecycler.setHasFixedSize(true);
        cartRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        cartRecycler.setAdapter(cartAdapter);
        // The total is reset before summing because this runs again from onResume and would
        // otherwise add onto the previous total.
        totalPrice = 0;

        for (Cart cart : cartList) {
            totalPrice += Double.parseDouble(cart.getPrice());
        }

        totalPriceText.setText(getResources().getString(R.string.sum) + " " + currency + " " + String.format(Locale.CANADA, "%.2f", totalPrice));
    }

    /**
     * Asks whether to make up the minimum order price. The negative button uses NoClickListener,
     * which does nothing, so the dialog just closes.
     */
    public void setPriceAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.warning));
        builder.setMessage(getResources().getString(R.string.min_price_check) + " " + String.format(Locale.CANADA, "%.2f", getMinPrice()) + " ?");
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Fill the gap to the minimum price with a delivery fee item
                double missingAmount = getMinPrice() - totalPrice;
                Cart cart = new Cart();
                cart.setName(getResources().getString(R.string.delivery_fee));
                cart.setQuantity(1);
                // With a minimum of 20.00 and a totalPrice of 13.5, the gap is 6.5 and is stored
                // as "6.5". A total already at or above the minimum gives a zero or negative
                // amount.
                cart.setPrice(String.valueOf(missingAmount));
                cart.setType(getResources().getString(R.string.delivery_fee));

                ArrayList<Cart> cartList;
                // The fee item goes only into this fresh in-memory copy read from the database.
                // Nothing here writes it back through cartRepository, and the cartList field is
                // left unchanged.
                cartList = cartRepository.GetCarts(cartDbHelper);
                cartList.add(cart);

                checkTotalPrice(cartList);

                Intent intent = new Intent(getContext(), OrderActivity.class);
                // The list travels as a Serializable extra, so its Cart items must be serializable
                // for the intent to be delivered.
                intent.putExtra("cartList", cartList);
                getContext().startActivity(intent);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.no), new NoClickListener());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Reads the float stored under MinPrice in the private MinPriceValue preferences and returns 0
     * when none is saved. The float is widened to double, so 12.3f comes back as about 12.3000002,
     * which "%.2f" still shows as 12.30.
     */
    public double getMinPrice() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("MinPriceValue", Context.MODE_PRIVATE);
        return sharedPreferences.getFloat("MinPrice", ZERO_VALUE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // cartUpdated is a static flag shared through CartState. Clearing it after the rebuild
        // makes the next resume take the lighter path unless something sets it again.
        if (CartState.cartUpdated) {
            cartList = cartRepository.GetCarts(cartDbHelper);
            setupCartView();
            CartState.cartUpdated = false;
        } else {
            // Without the flag, only the total is refreshed from a fresh database read; the
            // adapter keeps its current list.
            checkTotalPrice();
        }
    }
}
