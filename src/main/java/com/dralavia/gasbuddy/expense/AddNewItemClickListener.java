/*
 * Confirm button of the dialog for naming a new expense type: a trimmed, non-blank name is
 * appended to the activity's type list, shown as the selected type, and the whole list is saved
 * through the database helper. The keyboard is hidden and the dialog dismissed in every case.
 */
package com.dralavia.gasbuddy.expense;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.backup.CommonUtils;

final class AddNewItemClickListener implements DialogInterface.OnClickListener {
    final ExpenseInfoActivity activity;
    private final int actionType;
    private final EditText editText;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Cleared first so the activity's dialog flag is reset even when the input is blank.
        activity.isAddTypeDialogShowing = false;
        String name = editText.getText().toString().trim();
        if (name != null && !name.equals("")) {
	        switch (actionType) {
	        case R.string.expense_please_add_new:
	            activity.expenseTypes.add(name);
	            activity.expenseTypeView.setText(name);
	            ExpenseInfoActivity.databaseUtil.updatePaymentTypeOrGasBrand(activity.expenseTypes, 3);
	            break;
	        }
	        CommonUtils.hideKeyboard(activity, editText);
        }
        else {
            CommonUtils.hideKeyboard(activity, editText);
        }
        dialog.dismiss();
    }

    AddNewItemClickListener(ExpenseInfoActivity activity, EditText editText)
    {
        this.activity = activity;
        this.editText = editText;
        // actionType is fixed here, so the add-new case in onClick is the only one that runs.
        actionType = R.string.expense_please_add_new;
    }
}
