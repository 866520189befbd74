/*
 * Cancel listener for the interval dialog that clears dialogShowing, covering a close that goes
 * through neither button.
 */
package com.dralavia.gasbuddy.remind;

import android.content.DialogInterface;

final class IntervalDismissListener implements DialogInterface.OnCancelListener {

	final NewRemindRecordActivity activity;

	IntervalDismissListener(NewRemindRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.dialogShowing = false;
	}
}
