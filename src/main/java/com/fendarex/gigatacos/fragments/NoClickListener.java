/*
 * Dialog click listener with an empty body; a button using it just lets the dialog close.
 */
package com.fendarex.gigatacos.fragments;

import android.content.DialogInterface;

public final class NoClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
