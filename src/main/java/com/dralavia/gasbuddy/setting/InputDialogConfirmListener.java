package com.dralavia.gasbuddy.setting;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.backup.CommonUtils;

final class InputDialogConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    InputDialogConfirmListener(EditPaymentTypeOrGasBrandActivity editpaymenttypeorgasbrandactivity, EditText edittext, int i, int j)
    {
        activity = editpaymenttypeorgasbrandactivity;
        input = edittext;
        mode = i;
        index = j;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.dialogShowing = false;
        String s = input.getText().toString().trim();
        if(s == null || s.equals(""))
        {
            CommonUtils.hideKeyboard(activity, input);
            dialoginterface.dismiss();
        } else
        {
            switch(mode)
            {
            default:
                break;

            case R.string.rename: 
                activity.items.remove(index);
                activity.items.add(index, s);
                activity.listAdapter.notifyDataSetChanged();
                break;

            case R.string.gas_info_please_input_new_payment: 
            case R.string.gas_info_please_input_new_gas_brand: 
            case R.string.expense_please_add_new: 
            case R.string.service_create_please_add_new_type: 
                activity.items.add(s);
                activity.listAdapter.notifyDataSetChanged();
                break;
            }
            CommonUtils.hideKeyboard(activity, input);
            dialoginterface.dismiss();
        }
    }

    final EditPaymentTypeOrGasBrandActivity activity;
    private final EditText input;
    private final int mode;
    private final int index;
}
