/*
 * Deletes one cart line from the local database when its remove control is clicked and reloads the
 * adapter's list from storage. It then has the cart fragment recheck its items and total, confirms
 * in a snackbar and updates the main activity's badge.
 */
package app.adapters;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.entity.Cart;

public final class CartRemoveListener implements View.OnClickListener {
    public final CartAdapter adapter;
    public final Cart cart;
    public final CartAdapter.CartViewHolder viewHolder;

    public CartRemoveListener(CartAdapter adapter, Cart cart, CartAdapter.CartViewHolder viewHolder) {
        this.adapter = adapter;
        this.cart = cart;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        try{
            adapter.cartDao.RemoveCart(adapter.dbHelper, cart.getId());
            // Replaces cartItems wholesale with a fresh read instead of removing one element, so
            // the list matches storage after the delete.
            adapter.cartItems = adapter.cartDao.GetCarts(adapter.dbHelper);
            // The holder's current position is read at click time; notifyDataSetChanged right
            // after rebinds every row as well.
            adapter.notifyItemRemoved(viewHolder.getBindingAdapterPosition());
            adapter.notifyDataSetChanged();
            adapter.cartFragment.checkItems();
            adapter.cartFragment.checkTotalPrice();
            Snackbar.make(viewHolder.cardView, adapter.context.getResources().getString(R.string.product_removed_cart), Snackbar.LENGTH_SHORT).show();
            adapter.mainActivity.removeCartBadge();

        }catch(Exception exc){
            // Any exception shows this snackbar, and steps that already ran stay done.
            // removeCartBadge is called only when every step succeeds.
            Snackbar.make(viewHolder.cardView, adapter.context.getResources().getString(R.string.product_removed_cart_error), Snackbar.LENGTH_SHORT).show();
        }
    }
}
