/*
 * Opens the record editor with an _id of 0, passing along the detail screen's service type id and
 * its current month and odometer intervals.
 */
package com.dralavia.gasbuddy.remind;

import android.content.Intent;
import android.view.View;

final class AddRecordClickListener implements View.OnClickListener {

	final NewRemindRecordActivity activity;

	AddRecordClickListener(NewRemindRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, EditRemindRecordActivity.class);
		intent.putExtra("_id", 0);
		intent.putExtra("service_type_id", activity.serviceTypeId);
		intent.putExtra("interval_month", activity.intervalMonth);
		intent.putExtra("interval_odometer", activity.intervalOdometer);
		activity.startActivity(intent);
	}
}
