/*
 * Confirm handler of the delete-item dialog: it removes the entry at the long-pressed position
 * from the activity's in-memory items list and refreshes the adapter.
 */
package com.dralavia.gasbuddy.setting;

import android.content.DialogInterface;

final class DeleteItemConfirmListener
    implements DialogInterface.OnClickListener
{

    DeleteItemConfirmListener(PaymentGasBrandItemLongClickListener parent, int position)
    {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        parent.activity.items.remove(position);
        // The adapter is notified after the removal so the list view redraws without the entry.
        parent.activity.listAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }

    final PaymentGasBrandItemLongClickListener parent;
    private final int position;
}
