/*
 * Tap on an entry of the expense-type list: the position indexes activity.expenseTypes, so the
 * shown list must keep the same order. The chosen name fills the type field and the dialog closes.
 */
package com.dralavia.gasbuddy.expense;

import android.content.DialogInterface;

final class ExpenseTypeSelectListener implements DialogInterface.OnClickListener {
    final ExpenseInfoActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int position)
    {
        activity.isTypeDialogShowing = false;
        activity.expenseTypeView.setText((CharSequence)activity.expenseTypes.get(position));
        dialog.dismiss();
    }

    ExpenseTypeSelectListener(ExpenseInfoActivity activity)
    {
        this.activity = activity;
    }
}
