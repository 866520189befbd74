/*
 * Handles a pick in the car selection dialog. The chosen row's map supplies the car id and
 * distance unit. Only when that id differs from the current car does it log an analytics event and
 * update the activity's car id, name label and unit.
 */
package com.dralavia.gasbuddy.remind;

import android.content.DialogInterface;

import com.dralavia.gasbuddy.backup.Analytics;

import java.util.ArrayList;
import java.util.HashMap;

final class CarSelectListener implements DialogInterface.OnClickListener {

	final CreateRemindActivity activity;

	CarSelectListener(CreateRemindActivity activity, ArrayList list,
			String[] carNames) {
		this.activity = activity;
		this.list = list;
		this.carNames = carNames;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The same index reads both list and carNames, so the two must be in the same order.
		HashMap map = (HashMap) list.get(which);
		int id = ((Integer) map.get("_id")).intValue();
		if (activity.carId != id) {
			Analytics.trackEvent(activity, "\u9009\u62e9\u63d0\u9192\u5217\u8868\u9875\u9762",
					"\u5207\u6362\u8f66\u8f86", "\u70b9\u51fb\u8f66\u8f86\u5207\u6362\u5bf9\u8bdd\u6846\u5217\u8868");
			activity.carId = id;
			activity.carNameText.setText(carNames[which]);
			// The unit is not updated when the same car is picked again.
			activity.distanceUnit = ((Integer) map.get("mpg_unit"));
		}
	}

	private final ArrayList list;
	private final String[] carNames;
}
