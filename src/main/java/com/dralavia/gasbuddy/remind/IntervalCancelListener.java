/*
 * Cancel button of the interval dialog that clears the detail activity's dialogShowing flag, so a
 * later tap can reopen the dialog, and then dismisses it.
 */
package com.dralavia.gasbuddy.remind;

import android.content.DialogInterface;

final class IntervalCancelListener implements DialogInterface.OnClickListener {

	final NewRemindRecordActivity activity;

	IntervalCancelListener(NewRemindRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.dialogShowing = false;
		dialog.dismiss();
	}
}
