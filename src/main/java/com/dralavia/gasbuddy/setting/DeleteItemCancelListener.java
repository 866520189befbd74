/*
 * Cancel button handler of the delete-item dialog on the payment type or gas brand screen; it only
 * dismisses the dialog, leaving the items list unchanged.
 */
package com.dralavia.gasbuddy.setting;

import android.content.DialogInterface;

final class DeleteItemCancelListener
    implements DialogInterface.OnClickListener
{

    DeleteItemCancelListener(PaymentGasBrandItemLongClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    final PaymentGasBrandItemLongClickListener parent;
}
