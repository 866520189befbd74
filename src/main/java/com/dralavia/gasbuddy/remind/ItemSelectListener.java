/*
 * Handles a pick in the service type list. The chosen name fills the type field, the form becomes
 * visible and the dialog closes; the index must follow serviceTypes order.
 */
package com.dralavia.gasbuddy.remind;

import android.content.DialogInterface;
import android.view.View;

final class ItemSelectListener implements DialogInterface.OnClickListener {

	final CreateRemindActivity activity;

	ItemSelectListener(CreateRemindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.typeDialogShowing = false;
		activity.serviceTypeText.setText(activity.serviceTypes.get(which));
		activity.formLayout.setVisibility(View.VISIBLE);
		dialog.dismiss();
	}
}
