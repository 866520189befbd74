/*
 * Button on the expense-type chooser that clears the chooser's showing flag and opens the add-type
 * dialog with an empty starting name.
 */
package com.dralavia.gasbuddy.expense;

import android.content.DialogInterface;

final class AddTypeClickListener implements DialogInterface.OnClickListener {
    final ExpenseInfoActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int position)
    {
        activity.isTypeDialogShowing = false;
        activity.showAddExpenseTypeDialog("");
    }

    AddTypeClickListener(ExpenseInfoActivity activity)
    {
        this.activity = activity;
    }
}
