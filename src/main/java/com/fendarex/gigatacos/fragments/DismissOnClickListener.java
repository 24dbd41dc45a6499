/*
 * Dialog button listener that only closes the dialog whose button was clicked.
 */
package com.fendarex.gigatacos.fragments;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
