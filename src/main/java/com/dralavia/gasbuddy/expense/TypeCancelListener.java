/*
 * Clears isTypeDialogShowing when the expense-type chooser is cancelled, for example by the back
 * key, since no button handler runs then.
 */
package com.dralavia.gasbuddy.expense;

import android.content.DialogInterface;

final class TypeCancelListener implements DialogInterface.OnCancelListener {
    final ExpenseInfoActivity activity;

    @Override
    public final void onCancel(DialogInterface dialog)
    {
    	activity.isTypeDialogShowing = false;
    }

    TypeCancelListener(ExpenseInfoActivity activity)
    {
        this.activity = activity;
    }
}
