package listeners;

import android.view.View;

import com.fendarex.gigatacos.activities.FirstChooseHomeActivity;

/**
 * The toolbar's back button behaves exactly like the system back key.
 */
public final class FirstChooseHomeBackListener implements View.OnClickListener {

    public final FirstChooseHomeActivity activity;

    public FirstChooseHomeBackListener(FirstChooseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
