package com.dralavia.gasbuddy.expense;

import android.content.DialogInterface;

final class ExpenseCancelListener implements DialogInterface.OnCancelListener {
    final ExpenseInfoActivity activity;

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        ExpenseInfoActivity.access$1200(activity);
    }

    ExpenseCancelListener(ExpenseInfoActivity expenseinfoactivity)
    {
        activity = expenseinfoactivity;
    }
}
