package listeners;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.fendarex.gigatacos.activities.AddressActivity;
import com.fendarex.gigatacos.fragments.OrderFragment;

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
            Intent intent = new Intent(orderFragment.getContext(), AddressActivity.class);
            intent.putExtra("cartList", orderFragment.cartItems);
            orderFragment.startActivity(intent);
        }
        return true;
    }
}
