package com.dralavia.gasbuddy.remind;

import android.content.DialogInterface;

final class ClearItemClickListener implements DialogInterface.OnClickListener {

	final CreateRemindActivity activity;

	ClearItemClickListener(CreateRemindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.typeDialogShowing = false;
		activity.showAddTypeDialog("");
	}
}
