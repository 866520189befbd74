/*
 * Handles the odometer dialog's cancel button. It clears odometerDialogShowing, then hides the
 * keyboard attached to the input field before it dismisses the dialog.
 */
package com.dralavia.gasbuddy.remind;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dralavia.gasbuddy.backup.CommonUtils;

final class EditRemindRecordCancelDialogClickListener implements DialogInterface.OnClickListener { 
    EditRemindRecordCancelDialogClickListener(EditRemindRecordActivity activity, EditText editText) {
        this.activity = activity;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.odometerDialogShowing = false;
        CommonUtils.hideKeyboard(activity, input);
        dialog.dismiss();
    }

    final EditRemindRecordActivity activity;
    private final EditText input;
}
