/*
 * Negative button of the add-type input dialog that discards the typed text. It clears the showing
 * flag, hides the soft keyboard for the text field and dismisses the dialog; nothing is saved.
 */
package com.dralavia.gasbuddy.remind;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dralavia.gasbuddy.backup.CommonUtils;

final class InputCancelClickListener implements DialogInterface.OnClickListener {

	final CreateRemindActivity activity;

	InputCancelClickListener(CreateRemindActivity activity,
			EditText addTypeText) {
		this.activity = activity;
		this.addTypeText = addTypeText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.addTypeDialogShowing = false;
		CommonUtils.hideKeyboard(activity, addTypeText);
		dialog.dismiss();
	}

	private final EditText addTypeText;
}
