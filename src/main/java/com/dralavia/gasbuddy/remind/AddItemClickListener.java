/*
 * Handles the confirm button of the dialog where a new service type name is typed: a non-blank
 * name is added to the activity's type list, saved, and shown as the chosen type, and the form is
 * made visible. In both branches the keyboard is hidden and the dialog dismissed.
 */
package com.dralavia.gasbuddy.remind;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.dralavia.gasbuddy.backup.CommonUtils;

final class AddItemClickListener implements DialogInterface.OnClickListener {

	final CreateRemindActivity activity;

	AddItemClickListener(CreateRemindActivity activity, EditText addTypeText) {
		this.activity = activity;
		this.addTypeText = addTypeText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The flag is cleared before the input is checked, so the dialog can be opened again
		// whether or not a name was entered.
		activity.addTypeDialogShowing = false;
		String typeName = addTypeText.getText().toString().trim();
		// Input that is empty or only whitespace adds nothing and only closes the dialog.
		if (typeName != null && !typeName.equals("")) {
			activity.formLayout.setVisibility(View.VISIBLE);
			activity.serviceTypes.add(typeName);
			// The 2 is the same type code that OpenEditTypeClickListener sends as its "type"
			// extra.
			CreateRemindActivity.databaseUtil.updatePaymentTypeOrGasBrand(activity.serviceTypes, 2);
			activity.serviceTypeText.setText(typeName);
			CommonUtils.hideKeyboard(activity, addTypeText);
			dialog.dismiss();
		} else {
			CommonUtils.hideKeyboard(activity, addTypeText);
			dialog.dismiss();
		}
	}

	private final EditText addTypeText;
}
