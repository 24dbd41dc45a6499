/*
 * Click handler for the snack detail screen's back control; it forwards to the activity's
 * onBackPressed, the same path as the system back action.
 */
package app.listeners;

import android.view.View;

import com.fendarex.gigatacos.activities.SnackDetailActivity;

public final class SnackDetailBackListener implements View.OnClickListener {

    public final SnackDetailActivity snackDetailActivity;

    public SnackDetailBackListener(SnackDetailActivity snackDetailActivity) {
        this.snackDetailActivity = snackDetailActivity;
    }

    @Override
    public void onClick(View v) {
        snackDetailActivity.onBackPressed();
    }
}
