/*
 * Confirm button handler of the name input dialog. It trims the typed text and, if the result is
 * not empty, either renames the item at index or appends a new item, as chosen by mode, and
 * refreshes the adapter. The mode is a string resource id that matches the prompt the dialog was
 * opened with.
 */
package com.dralavia.gasbuddy.setting;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.backup.CommonUtils;

final class InputDialogConfirmListener
    implements DialogInterface.OnClickListener
{

    InputDialogConfirmListener(EditPaymentTypeOrGasBrandActivity activity, EditText input, int mode, int index)
    {
        this.activity = activity;
        this.input = input;
        this.mode = mode;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.dialogShowing = false;
        String name = input.getText().toString().trim();
        // An empty or all-space entry closes the dialog without changing the list.
        if(name == null || name.equals(""))
        {
            CommonUtils.hideKeyboard(activity, input);
            dialog.dismiss();
        } else
        {
            switch(mode)
            {
            default:
                break;

            // A rename replaces the item in place: with items [A, B, C], index 1 and name X,
            // remove and then add at 1 gives [A, X, C].
            case R.string.rename: 
                activity.items.remove(index);
                activity.items.add(index, name);
                activity.listAdapter.notifyDataSetChanged();
                break;

            // All four add prompts share this path, which appends at the end without checking for
            // duplicates. An unknown mode changes nothing but still closes the dialog.
            case R.string.gas_info_please_input_new_payment: 
            case R.string.gas_info_please_input_new_gas_brand: 
            case R.string.expense_please_add_new: 
            case R.string.service_create_please_add_new_type: 
                activity.items.add(name);
                activity.listAdapter.notifyDataSetChanged();
                break;
            }
            CommonUtils.hideKeyboard(activity, input);
            dialog.dismiss();
        }
    }

    final EditPaymentTypeOrGasBrandActivity activity;
    private final EditText input;
    private final int mode;
    private final int index;
}
