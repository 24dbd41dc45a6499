/*
 * Gives the order success screen a click handler that acts like the system back action by calling
 * the activity's onBackPressed.
 */
package app.listeners;

import android.view.View;

import com.fendarex.gigatacos.activities.OrderSuccessActivity;

public final class OrderSuccessBackListener implements View.OnClickListener {

    public final OrderSuccessActivity successActivity;

    public OrderSuccessBackListener(OrderSuccessActivity successActivity) {
        this.successActivity = successActivity;
    }

    @Override
    public void onClick(View v) {
        successActivity.onBackPressed();
    }
}
