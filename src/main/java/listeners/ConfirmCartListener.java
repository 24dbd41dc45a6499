package listeners;

import android.content.Intent;
import android.view.View;

import com.fendarex.gigatacos.activities.OrderActivity;
import com.fendarex.gigatacos.fragments.CartFragment;

/**
 * Confirms the cart: a total below the stored minimum price asks about a delivery fee line first,
 * otherwise the order screen opens on the stored cart.
 */
public final class ConfirmCartListener implements View.OnClickListener {

    public final CartFragment cartFragment;

    public ConfirmCartListener(CartFragment cartFragment) {
        this.cartFragment = cartFragment;
    }

    @Override
    public void onClick(View v) {
        if (cartFragment.totalPrice < cartFragment.getMinPrice()) {
            cartFragment.setPriceAlert();
        } else {
            cartFragment.startActivity(new Intent(cartFragment.getContext(), OrderActivity.class));
        }
    }
}
