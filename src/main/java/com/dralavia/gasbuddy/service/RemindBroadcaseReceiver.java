/*
 * Handles a fired reminder alarm by posting its notification from the extras it carries, then
 * cancels and rebuilds every reminder alarm so the next due time is scheduled.
 */
package com.dralavia.gasbuddy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dralavia.gasbuddy.backup.DatabaseUtil;

public class RemindBroadcaseReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		// Missing extras default to 0, which then looks up a detail row with id 0.
		int notificationID = intent.getIntExtra("id", 0);
		int carID = intent.getIntExtra("carID", 0);
		int serviceTypeID = intent.getIntExtra("serviceTypeID", 0);
		RemindUtil.remindNotification(context, notificationID, carID, serviceTypeID, new DatabaseUtil(context));
        RemindUtil remindUtil = new RemindUtil(context);
        remindUtil.deleteAllRemind();
        remindUtil.insertAllRemind();
	}

}
