package listeners;

import android.view.View;

import com.fendarex.gigatacos.activities.FirstChooseStoreActivity;

/**
 * The toolbar's back button behaves exactly like the system back key.
 */
public final class StoreBackListener implements View.OnClickListener {

    public final FirstChooseStoreActivity activity;

    public StoreBackListener(FirstChooseStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
