/*
 * Clears the activity's isDateDialogShowing flag whenever the attached dialog is dismissed,
 * whether by a button or by cancelling.
 */
package com.dralavia.gasbuddy.expense;

import android.content.DialogInterface;

final class ExpenseDismissListener implements DialogInterface.OnDismissListener {
    final ExpenseInfoActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialog)
	{
        activity.isDateDialogShowing = false;
	}

    ExpenseDismissListener(ExpenseInfoActivity activity)
    {
        this.activity = activity;
    }

}
