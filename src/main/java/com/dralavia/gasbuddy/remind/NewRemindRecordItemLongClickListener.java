/*
 * Shows a delete-confirmation dialog on a long press of a list row. Its buttons are wired to
 * listeners that delete the row or cancel.
 */
package com.dralavia.gasbuddy.remind;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.backup.Analytics;

final class NewRemindRecordItemLongClickListener implements AdapterView.OnItemLongClickListener {
    NewRemindRecordItemLongClickListener(NewRemindRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.trackEvent(activity, "提醒详情页面", "弹出删除列表对话框", "长按列表");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.confirm_delete);
        // Passing this lets both button listeners reach the activity through parent.activity. The
        // long id is the record to delete.
        builder.setPositiveButton(R.string.ok, new NewRemindRecordDeleteClickListener(this, id));
        builder.setNegativeButton(R.string.cancel, new NewRemindRecordCancelDeleteClickListener(this));
        builder.show();
        // Returning true consumes the long press, so the list does not also deliver it as a normal
        // item click.
        return true;
    }

    final NewRemindRecordActivity activity;
}
