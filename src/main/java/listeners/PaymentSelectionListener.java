package listeners;

import android.view.View;
import android.widget.AdapterView;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.fragments.OrderFragment;

/**
 * Keeps the order form's paymentMethod in step with its spinner, as OrderStoreFragment does for its own.
 */
public final class PaymentSelectionListener implements AdapterView.OnItemSelectedListener {

    public final OrderFragment orderFragment;

    public PaymentSelectionListener(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        OrderFragment fragment = orderFragment;
        // The first callback after the listener is attached is the spinner's own, for its initial
        // position 0; it is swallowed, so paymentMethod stays null until the user picks.
        if (fragment.paymentListenerReady == 1) {
            fragment.paymentListenerReady++;
            return;
        }

        // Any entry containing the please_select text counts as no choice.
        if (!fragment.paymentMethods.get(position).contains(fragment.getResources().getString(R.string.please_select))) {
            fragment.paymentMethod = fragment.paymentMethods.get(position);
            fragment.paymentSpinner.setBackground(fragment.getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
        } else {
            fragment.paymentMethod = null;
            fragment.paymentSpinner.setBackground(fragment.getResources().getDrawable(R.drawable.spinner_background_style, null));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
