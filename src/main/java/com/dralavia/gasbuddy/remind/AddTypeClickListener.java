/*
 * Button handler on the type-picking dialog that clears its showing flag and opens the add-type
 * dialog with empty starting text.
 */
package com.dralavia.gasbuddy.remind;

import android.content.DialogInterface;

final class AddTypeClickListener implements DialogInterface.OnClickListener {

	final CreateRemindActivity activity;

	AddTypeClickListener(CreateRemindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.typeDialogShowing = false;
		activity.showAddTypeDialog("");
	}
}
