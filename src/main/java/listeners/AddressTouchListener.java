package listeners;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.activities.AddressActivity;
import com.fendarex.gigatacos.entity.Cart;
import com.fendarex.gigatacos.fragments.OrderFragment;

import java.util.ArrayList;

/**
 * Touching the address spinner opens the address list, which returns to the order with the same
 * cart.
 */
public final class AddressTouchListener implements View.OnTouchListener {

    public final OrderFragment orderFragment;

    public AddressTouchListener(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The delivery fee line is the order screen's own: it adds it again when it reopens.
            ArrayList<Cart> carts = new ArrayList<>(orderFragment.cartItems);
            carts.removeIf(cart -> orderFragment.getString(R.string.livraison_fee).equals(cart.getName()));
            Intent intent = new Intent(orderFragment.getContext(), AddressActivity.class);
            intent.putExtra("cartList", carts);
            orderFragment.startActivity(intent);
        }
        return true;
    }
}
