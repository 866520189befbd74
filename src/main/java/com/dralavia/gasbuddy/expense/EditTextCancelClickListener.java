/*
 * Cancel button of the add-type dialog: clears isAddTypeDialogShowing, hides the soft keyboard
 * opened for the text field and dismisses the dialog without touching the type list.
 */
package com.dralavia.gasbuddy.expense;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dralavia.gasbuddy.backup.CommonUtils;

final class EditTextCancelClickListener implements DialogInterface.OnClickListener {
    final ExpenseInfoActivity activity;
    private final EditText editText;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.isAddTypeDialogShowing = false;
        CommonUtils.hideKeyboard(activity, editText);
        dialog.dismiss();
    }

    EditTextCancelClickListener(ExpenseInfoActivity activity, EditText editText)
    {
        this.activity = activity;
        this.editText = editText;
    }
}
