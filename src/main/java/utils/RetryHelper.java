package utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.fendarex.gigatacos.R;

/**
 * The dialog shown after a failed load: its retry button runs the callback.
 */
public class RetryHelper {

    public static void showRetryDialog(Activity activity, final RetryCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.data_connection_error)
                .setPositiveButton(R.string.retry, (dialog, which) -> callback.execute())
                .show();
    }
}
