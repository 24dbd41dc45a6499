package app.listeners;

import android.view.View;

import com.fendarex.gigatacos.activities.OrderActivity;

/**
 * The toolbar's back button behaves exactly like the system back key.
 */
public final class BackClickListener implements View.OnClickListener {

    public final OrderActivity activity;

    public BackClickListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
