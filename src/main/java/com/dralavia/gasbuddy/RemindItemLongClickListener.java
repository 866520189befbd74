/*
 * Long-press handler for the reminder list. It logs an event and shows a confirm dialog. OK
 * deletes the pressed row through RemindDeleteConfirmListener, and Cancel only closes the dialog.
 */
package com.dralavia.gasbuddy;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.dralavia.gasbuddy.backup.Analytics;

final class RemindItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.trackEvent(activity, "提醒列表页面", "弹出删除列表对话框", "长按列表");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.confirm_delete);
        // The adapter row id of the pressed item is the service type id that will be deleted.
        builder.setPositiveButton(R.string.ok, new RemindDeleteConfirmListener(this, id));
        builder.setNegativeButton(R.string.cancel, new RemindDeleteCancelListener(this));
        builder.show();
        // Returning true consumes the long press, so a normal item click does not follow it.
        return true;
    }

    final RemindActivity activity;

    RemindItemLongClickListener(RemindActivity activity) {
        this.activity = activity;
    }
}
