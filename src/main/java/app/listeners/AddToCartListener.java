/*
 * Turns the snack detail screen's current item and chosen quantity into a cart row. Depending on
 * the activity's isUpdate flag, it either replaces the row being edited or inserts a new one. On
 * success it sets a CartState flag and leaves the screen through onBackPressed; if the repository
 * call throws, it stays and shows an error snackbar anchored to the add-to-cart button.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.activities.SnackDetailActivity;
import com.fendarex.gigatacos.entity.Cart;

import java.util.UUID;

import helpers.CartState;

public final class AddToCartListener implements View.OnClickListener {

    public final SnackDetailActivity snackDetailActivity;

    public AddToCartListener(SnackDetailActivity snackDetailActivity) {
        this.snackDetailActivity = snackDetailActivity;
    }

    @Override
    public void onClick(View v) {
        SnackDetailActivity activity = snackDetailActivity;
        // The update branch keeps the item's existing cart id so UpdateCart targets the same row,
        // while the add branch makes a random UUID instead.
        if (activity.isUpdate) {
            Cart cartItem = new Cart();
            // The stored price is the line total, not the unit price: a price string of "4.5" with
            // quantity 2 gives 9.0, stored as "9.0".
            double totalPrice = Double.parseDouble(activity.item.getPrice()) * activity.quantity;
            cartItem.setCartItemUId(activity.item.getCartItemUId());
            cartItem.setItemUId(activity.item.getItemUId());
            cartItem.setName(activity.item.getName());
            cartItem.setDescription(activity.item.getDescription());
            cartItem.setPrice(String.valueOf(totalPrice));
            cartItem.setQuantity(activity.quantity);
            cartItem.setType(activity.item.getType());

            try {
                activity.cartRepo.UpdateCart(activity.dbHelper, cartItem);
                // The flag is set only after UpdateCart returns without throwing, so a failed
                // write leaves it unchanged.
                CartState.cartUpdated = true;
                activity.onBackPressed();
            } catch (Exception e) {
                Snackbar.make(activity.addToCartButton,
                        activity.getResources().getString(R.string.product_added_cart_error),
                        Snackbar.LENGTH_LONG).show();
            }
        } else {
            Cart cartItem = new Cart();
            double totalPrice = Double.parseDouble(activity.item.getPrice()) * activity.quantity;
            cartItem.setCartItemUId(UUID.randomUUID().toString());
            cartItem.setItemUId(activity.item.getItemUId());
            // Unlike the update branch, name and description come from the on-screen text fields
            // rather than from the item.
            cartItem.setName(activity.nameText.getText().toString());
            cartItem.setDescription(activity.descriptionText.getText().toString());
            cartItem.setPrice(String.valueOf(totalPrice));
            cartItem.setQuantity(activity.quantity);
            cartItem.setType(activity.item.getType());

            try {
                activity.cartRepo.AddCart(activity.dbHelper, cartItem);
                CartState.cartAdded = true;
                activity.onBackPressed();
            } catch (Exception e) {
                Snackbar.make(activity.addToCartButton,
                        activity.getResources().getString(R.string.product_added_cart_error),
                        Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
