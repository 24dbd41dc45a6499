package listeners;

import android.view.View;

import com.fendarex.gigatacos.activities.AddressActivity;

/**
 * The toolbar's back button behaves exactly like the system back key.
 */
public final class AddressBackListener implements View.OnClickListener {

    public final AddressActivity activity;

    public AddressBackListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
