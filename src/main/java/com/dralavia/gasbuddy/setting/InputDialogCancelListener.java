/*
 * Cancel button handler of the name input dialog on the payment type or gas brand screen. It
 * clears the activity's dialogShowing flag, hides the soft keyboard for the input field and then
 * dismisses the dialog, leaving the items list unchanged.
 */
package com.dralavia.gasbuddy.setting;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dralavia.gasbuddy.backup.CommonUtils;

final class InputDialogCancelListener
    implements DialogInterface.OnClickListener
{

    InputDialogCancelListener(EditPaymentTypeOrGasBrandActivity activity, EditText input)
    {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.dialogShowing = false;
        CommonUtils.hideKeyboard(activity, input);
        dialog.dismiss();
    }

    final EditPaymentTypeOrGasBrandActivity activity;
    private final EditText input;
}
