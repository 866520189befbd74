package com.dralavia.gasbuddy.setting;

import android.content.DialogInterface;

final class DeleteItemCancelListener
    implements DialogInterface.OnClickListener
{

    DeleteItemCancelListener(PaymentGasBrandItemLongClickListener paymentgasbranditemlongclicklistener)
    {
        parent = paymentgasbranditemlongclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    final PaymentGasBrandItemLongClickListener parent;
}
