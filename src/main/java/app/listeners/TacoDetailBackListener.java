/*
 * Click handler for the taco detail screen's back control; it calls the activity's onBackPressed,
 * matching the system back action.
 */
package app.listeners;

import android.view.View;

import com.fendarex.gigatacos.activities.TacoDetailActivity;

public final class TacoDetailBackListener implements View.OnClickListener {

    public final TacoDetailActivity tacoDetailActivity;

    public TacoDetailBackListener(TacoDetailActivity tacoDetailActivity) {
        this.tacoDetailActivity = tacoDetailActivity;
    }

    @Override
    public void onClick(View v) {
        tacoDetailActivity.onBackPressed();
    }
}
