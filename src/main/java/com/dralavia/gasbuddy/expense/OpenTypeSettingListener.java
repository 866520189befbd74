/*
 * Button on the expense-type chooser that clears the chooser flag and opens
 * EditPaymentTypeOrGasBrandActivity with the "type" extra set to 3. This is the same value the
 * add-type path passes when saving the type list.
 */
package com.dralavia.gasbuddy.expense;

import android.content.DialogInterface;
import android.content.Intent;

import com.dralavia.gasbuddy.setting.EditPaymentTypeOrGasBrandActivity;

final class OpenTypeSettingListener implements DialogInterface.OnClickListener {
    final ExpenseInfoActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.isTypeDialogShowing = false;
        Intent intent = new Intent(activity, EditPaymentTypeOrGasBrandActivity.class);
        intent.putExtra("type", 3);
        activity.startActivity(intent);
    }

    OpenTypeSettingListener(ExpenseInfoActivity activity)
    {
        this.activity = activity;
    }
}
