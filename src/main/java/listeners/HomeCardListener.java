/*
 * Click handler for the home card that starts FirstChooseHomeActivity with an explicit intent
 * built from the held FirstChooseActivity.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.fendarex.gigatacos.activities.FirstChooseActivity;
import com.fendarex.gigatacos.activities.FirstChooseHomeActivity;

/**
 * Opens FirstChooseHomeActivity from the choice screen.
 */
public final class HomeCardListener implements View.OnClickListener {

    public final FirstChooseActivity activity;

    public HomeCardListener(FirstChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing finishes the choice screen, so it stays on the back stack and back returns to
        // it.
        activity.startActivity(new Intent(activity, FirstChooseHomeActivity.class));
    }
}
