/*
 * Resets listDialogShowing when the list dialog is cancelled. PaymentOrBrandDialogListener clears
 * the same flag when a dialog button is clicked.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.content.DialogInterface;

final class ListDialogCancelListener implements DialogInterface.OnCancelListener {
    
    final GasInfoActivity activity;
    
    ListDialogCancelListener(final GasInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        this.activity.listDialogShowing = false;
    }
}
