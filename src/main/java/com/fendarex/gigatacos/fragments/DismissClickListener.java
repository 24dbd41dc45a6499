package com.fendarex.gigatacos.fragments;

import android.content.DialogInterface;

/**
 * This is the dismiss button listener
 * Role : simply close the dialog
 * Closes the dialog and nothing more; used for "no" answers.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

    /**
     * Only closes the dialog; nothing is saved when the user declines.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {

        dialog.dismiss();
    }
}
