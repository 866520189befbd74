/*
 * Restores data from the backup picked in the list. The tapped position selects a name from the
 * shown array, which is joined to the backup directory and handed to DataRestorer. The car info is
 * then refreshed and an event is logged.
 */
package com.dralavia.gasbuddy;

import android.content.DialogInterface;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.DataRestorer;

final class BackupRestoreListener implements DialogInterface.OnClickListener {

    final BackupListButtonListener owner;
    private final String[] items;

    BackupRestoreListener(BackupListButtonListener owner, String[] items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // which indexes the same array given to setItems, so a tap on the second row restores
        // getBackupDirectory(...) + "/" + items[1].
        new DataRestorer(this.owner.activity).restoreFromFile(
                CommonUtils.getBackupDirectory(this.owner.activity) + "/" + items[which]);
        // The refresh comes after the restore call in the same handler.
        this.owner.activity.refreshCarInfo();
        Analytics.trackEvent(this.owner.activity, "首页", "恢复数据", "车辆添加对话框");
    }
}
