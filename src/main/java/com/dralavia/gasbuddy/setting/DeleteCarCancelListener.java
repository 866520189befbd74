/*
 * Cancel button handler of the delete-car dialog: it closes the dialog and logs an analytics
 * event, and it changes no data.
 */
package com.dralavia.gasbuddy.setting;

import android.content.DialogInterface;

import com.dralavia.gasbuddy.backup.Analytics;

final class DeleteCarCancelListener
    implements DialogInterface.OnClickListener
{

    DeleteCarCancelListener(CarListItemLongClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // The analytics context comes from the parent long-click listener's activity field.
        Analytics.trackEvent(parent.activity, "\u8F66\u8F86\u5217\u8868\u9875\u9762", "\u5220\u9664\u8F66\u8F86\u5BF9\u8BDD\u6846", "\u53D6\u6D88");
    }

    final CarListItemLongClickListener parent;
}
