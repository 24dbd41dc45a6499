package com.fendarex.gigatacos.fragments;

import android.content.DialogInterface;

/**
 * Closes the dialog and nothing more; used for "no" answers.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int id) {

        dialog.dismiss();
    }
}
