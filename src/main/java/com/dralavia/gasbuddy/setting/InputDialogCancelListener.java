package com.dralavia.gasbuddy.setting;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dralavia.gasbuddy.backup.CommonUtils;

final class InputDialogCancelListener
    implements DialogInterface.OnClickListener
{

    InputDialogCancelListener(EditPaymentTypeOrGasBrandActivity editpaymenttypeorgasbrandactivity, EditText edittext)
    {
        activity = editpaymenttypeorgasbrandactivity;
        input = edittext;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.dialogShowing = false;
        CommonUtils.hideKeyboard(activity, input);
        dialoginterface.dismiss();
    }

    final EditPaymentTypeOrGasBrandActivity activity;
    private final EditText input;
}
