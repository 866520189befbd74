/*
 * Handles the cancel button of the delete-confirmation dialog. It logs an analytics event and
 * dismisses the dialog without touching the database.
 */
package com.dralavia.gasbuddy.remind;

import android.content.DialogInterface;

import com.dralavia.gasbuddy.backup.Analytics;

final class NewRemindRecordCancelDeleteClickListener implements DialogInterface.OnClickListener {
    NewRemindRecordCancelDeleteClickListener(NewRemindRecordItemLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Analytics.trackEvent(parent.activity, "提醒详情页面", "删除提醒", "取消删除");
        dialog.dismiss();
    } 

    final NewRemindRecordItemLongClickListener parent;
}
