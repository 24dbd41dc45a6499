package listeners;

import android.view.View;

import com.fendarex.gigatacos.activities.DrinkDetailActivity;

/**
 * The toolbar's back button behaves exactly like the system back key.
 */
public final class DrinkDetailBackListener implements View.OnClickListener {

    public final DrinkDetailActivity activity;

    public DrinkDetailBackListener(DrinkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
