package com.dralavia.gasbuddy;

import android.content.DialogInterface;

import com.dralavia.gasbuddy.backup.Analytics;

final class RemindDeleteCancelListener implements DialogInterface.OnClickListener {

    public final void onClick(DialogInterface dialoginterface, int i) {
        Analytics.trackEvent(listener.activity, "提醒列表页面", "删除列表数据", "取消删除");
        dialoginterface.dismiss();
    }

    final RemindItemLongClickListener listener;

    RemindDeleteCancelListener(RemindItemLongClickListener remindItemLongClickListener) {
        listener = remindItemLongClickListener;
    }
}
