package com.dralavia.gasbuddy.setting;

import android.content.DialogInterface;

final class DeleteItemConfirmListener
    implements DialogInterface.OnClickListener
{

    DeleteItemConfirmListener(PaymentGasBrandItemLongClickListener paymentgasbranditemlongclicklistener, int position)
    {
        parent = paymentgasbranditemlongclicklistener;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        parent.activity.items.remove(position);
        parent.activity.listAdapter.notifyDataSetChanged();
        dialoginterface.dismiss();
    }

    final PaymentGasBrandItemLongClickListener parent;
    private final int position;
}
