package com.dralavia.gasbuddy.expense;

import android.content.DialogInterface;

final class PickerDismissListener implements DialogInterface.OnDismissListener {
    final ExpenseInfoActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
        ExpenseInfoActivity.access$1000(activity);
    }

    PickerDismissListener(ExpenseInfoActivity expenseinfoactivity)
    {
        activity = expenseinfoactivity;
    }
}
