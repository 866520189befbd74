/*
 * Resets isDateDialogShowing on every dismissal of the attached dialog, whether by a button or by
 * cancelling.
 */
package com.dralavia.gasbuddy.expense;

import android.content.DialogInterface;

final class PickerDismissListener implements DialogInterface.OnDismissListener {
    final ExpenseInfoActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        activity.isDateDialogShowing = false;
    }

    PickerDismissListener(ExpenseInfoActivity activity)
    {
        this.activity = activity;
    }
}
