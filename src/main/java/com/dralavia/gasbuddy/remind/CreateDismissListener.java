/*
 * Cancel listener for the add-type dialog that clears the activity's addTypeDialogShowing flag, so
 * the dialog can be shown again later.
 */
package com.dralavia.gasbuddy.remind;

import android.content.DialogInterface;

final class CreateDismissListener implements DialogInterface.OnCancelListener {

	final CreateRemindActivity activity;

	CreateDismissListener(CreateRemindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.addTypeDialogShowing = false;
	}
}
