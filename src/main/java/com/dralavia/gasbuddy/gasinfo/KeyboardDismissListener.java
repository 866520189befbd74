/*
 * Closes the text input dialog and drops what was typed. It clears textDialogShowing, calls
 * hideKeyboard for textDialogInput, then sets that field to null.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.content.DialogInterface;

import com.dralavia.gasbuddy.backup.CommonUtils;

final class KeyboardDismissListener implements DialogInterface.OnClickListener {
    
    final GasInfoActivity activity;
    
    KeyboardDismissListener(final GasInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.textDialogShowing = false;
        CommonUtils.hideKeyboard(activity, this.activity.textDialogInput);
        // Nulled only after the keyboard call has used it. GasInfoHandler checks for null before
        // writing an address into it.
        this.activity.textDialogInput = null;
        
        dialog.dismiss();
    }
}
