/*
 * Negative button of the delete dialog built by RemindItemLongClickListener. It logs the
 * cancellation through that listener's activity and closes the dialog without touching data.
 */
package com.dralavia.gasbuddy;

import android.content.DialogInterface;

import com.dralavia.gasbuddy.backup.Analytics;

final class RemindDeleteCancelListener implements DialogInterface.OnClickListener {

    public final void onClick(DialogInterface dialog, int which) {
        Analytics.trackEvent(listener.activity, "提醒列表页面", "删除列表数据", "取消删除");
        dialog.dismiss();
    }

    final RemindItemLongClickListener listener;

    RemindDeleteCancelListener(RemindItemLongClickListener listener) {
        this.listener = listener;
    }
}
