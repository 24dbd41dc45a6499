package utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.fendarex.gigatacos.R;

/**
 * The dialog shown after a failed load: its retry button runs the callback.
 */
public class RetryHelper {

    public static void showRetryDialog(Activity activity, final RetryCallback callback) {
        // product_connection_error (shared/RESOURCES.md) becomes the message once the app's
        // strings land.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.execute())
                .show();
    }
}
