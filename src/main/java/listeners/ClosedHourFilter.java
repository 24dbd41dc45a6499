package listeners;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.fragments.OrderFragment;

import java.util.function.Predicate;

/**
 * Matches the "order now" entry of the hour list, which a closed store cannot offer.
 */
public final class ClosedHourFilter implements Predicate<String> {

    public final OrderFragment orderFragment;

    public ClosedHourFilter(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    @Override
    public boolean test(String hour) {
        return hour.equals(orderFragment.getResources().getString(R.string.order_now));
    }
}
