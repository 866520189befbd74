package com.dralavia.gasbuddy.expense;

import android.content.DialogInterface;

final class PickerDismissListener implements DialogInterface.OnDismissListener {
    final ExpenseInfoActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
        activity.isDateDialogShowing = false;
    }

    PickerDismissListener(ExpenseInfoActivity expenseinfoactivity)
    {
        activity = expenseinfoactivity;
    }
}
