/*
 * Click handler for the store card that starts FirstChooseStoreActivity with an explicit intent
 * built from the held FirstChooseActivity.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.fendarex.gigatacos.activities.FirstChooseActivity;
import com.fendarex.gigatacos.activities.FirstChooseStoreActivity;

/**
 * Opens FirstChooseStoreActivity from the choice screen.
 */
public final class StoreCardListener implements View.OnClickListener {

    public final FirstChooseActivity activity;

    public StoreCardListener(FirstChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing finishes the choice screen, so it stays on the back stack and back returns to
        // it.
        activity.startActivity(new Intent(activity, FirstChooseStoreActivity.class));
    }
}
