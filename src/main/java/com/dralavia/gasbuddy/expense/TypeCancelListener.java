package com.dralavia.gasbuddy.expense;

import android.content.DialogInterface;

final class TypeCancelListener implements DialogInterface.OnCancelListener {
    final ExpenseInfoActivity activity;

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
    	ExpenseInfoActivity.access$1100(activity);
    }

    TypeCancelListener(ExpenseInfoActivity expenseinfoactivity)
    {
        activity = expenseinfoactivity;
    }
}
