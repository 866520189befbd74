/*
 * Clears isAddTypeDialogShowing when the add-type dialog is cancelled, for example by the back
 * key, where no button handler runs.
 */
package com.dralavia.gasbuddy.expense;

import android.content.DialogInterface;

final class ExpenseCancelListener implements DialogInterface.OnCancelListener {
    final ExpenseInfoActivity activity;

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        activity.isAddTypeDialogShowing = false;
    }

    ExpenseCancelListener(ExpenseInfoActivity activity)
    {
        this.activity = activity;
    }
}
