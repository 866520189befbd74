/*
 * Cancel listener of the name input dialog, called when the dialog is cancelled, for example with
 * the back key, rather than closed by a button; it only clears dialogShowing.
 */
package com.dralavia.gasbuddy.setting;

import android.content.DialogInterface;

final class InputDialogDismissListener
    implements DialogInterface.OnCancelListener
{

    InputDialogDismissListener(EditPaymentTypeOrGasBrandActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        activity.dialogShowing = false;
    }

    final EditPaymentTypeOrGasBrandActivity activity;
}
