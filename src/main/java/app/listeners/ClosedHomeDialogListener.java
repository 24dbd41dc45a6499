package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.fendarex.gigatacos.activities.MainActivity;
import com.fendarex.gigatacos.activities.OrderActivity;

/**
 * OK button of the closed-restaurant dialog shown for home delivery orders.
 */
public final class ClosedHomeDialogListener implements DialogInterface.OnClickListener {

    public final OrderActivity activity;

    public ClosedHomeDialogListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, activities above an existing MainActivity are closed and
        // that MainActivity is brought back instead of a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
