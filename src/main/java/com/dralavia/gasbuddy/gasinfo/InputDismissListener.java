/*
 * Closes the odometer input dialog without reading its text. It clears odometerDialogShowing,
 * calls hideKeyboard for the input field, then dismisses the dialog.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dralavia.gasbuddy.backup.CommonUtils;

final class InputDismissListener implements DialogInterface.OnClickListener {
    
    private final EditText inputText;
    final GasInfoActivity activity;
    
    /**
     * Parametrized constructor
     * @param activity GasInfoActivity to connect
     * @param inputText Input text
     */
    InputDismissListener(final GasInfoActivity activity, final EditText inputText) {
        this.activity = activity;
        this.inputText = inputText;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.activity.odometerDialogShowing = false;
        // Unlike NumberInputDialogListener, the typed text is discarded, and dialogOdometer and
        // odometer on the activity keep their values.
        CommonUtils.hideKeyboard(this.activity, this.inputText);
        
        dialog.dismiss();
    }
}
