/*
 * Button handler on the type dialog that clears its showing flag and opens the shared editor
 * screen with type 2, the same code AddItemClickListener uses when saving service types.
 */
package com.dralavia.gasbuddy.remind;

import android.content.DialogInterface;
import android.content.Intent;

import com.dralavia.gasbuddy.setting.EditPaymentTypeOrGasBrandActivity;

final class OpenEditTypeClickListener implements DialogInterface.OnClickListener {

	final CreateRemindActivity activity;

	OpenEditTypeClickListener(CreateRemindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.typeDialogShowing = false;

		Intent intent = new Intent(activity, EditPaymentTypeOrGasBrandActivity.class);
		intent.putExtra("type", 2);
		activity.startActivity(intent);
	}
}
