package com.dralavia.gasbuddy.setting;

import android.content.DialogInterface;

final class InputDialogDismissListener
    implements DialogInterface.OnCancelListener
{

    InputDialogDismissListener(EditPaymentTypeOrGasBrandActivity editpaymenttypeorgasbrandactivity)
    {
        activity = editpaymenttypeorgasbrandactivity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        activity.dialogShowing = false;
    }

    final EditPaymentTypeOrGasBrandActivity activity;
}
