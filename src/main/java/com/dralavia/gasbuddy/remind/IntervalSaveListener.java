/*
 * Saves the interval dialog's month and odometer values. It parses both fields and shows a hint
 * instead of saving when both are zero. When either value changed, it updates the activity, writes
 * the new intervals to the service type and its details, rebuilds all scheduled reminders, updates
 * odometer reminder states and redraws the screen. Unchanged values cause no writes.
 */
package com.dralavia.gasbuddy.remind;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.service.RemindUtil;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;

final class IntervalSaveListener implements DialogInterface.OnClickListener {

	final NewRemindRecordActivity activity;

	IntervalSaveListener(NewRemindRecordActivity activity,
			EditText monthEditText, EditText odometerEditText) {
		this.activity = activity;
		this.monthEditText = monthEditText;
		this.odometerEditText = odometerEditText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 保存前，取最大里程
		float oldMaxOdometer = NewRemindRecordActivity.databaseUtil.getMaxOdometer(CommonUtils.defaultCarId);
		// Cleared first, so the flag is reset on every path, including the ones that save nothing.
		activity.dialogShowing = false;
		int month = 0;
		float odometer = 0.0f;
		try {
			// Empty month text counts as 0; any other non-numeric text throws and is caught below.
			month = monthEditText.getText().toString().trim().equals("") ? 0
					: Integer.parseInt(monthEditText.getText().toString()
							.trim());
			String odometerStr = odometerEditText.getText().toString().trim();
			// Empty text and a lone "." count as 0, because Float.parseFloat would throw on both.
			if (odometerStr != null && !odometerStr.equals("")
					&& !odometerStr.equals(".")) {
				odometer = Float.parseFloat(odometerStr);
			}
		} catch (NumberFormatException e) {
			// After a failure, values parsed before it are kept. For example, month "6" with
			// odometer "1.2.3" proceeds with 6 months and an odometer of 0.
			e.printStackTrace();
			Analytics.trackException(activity, "NewRemindRecordActivity/updateIntervalDialog", e);
			CrashReporter.report(e);
		}
		// When both are zero nothing is written and only the hint toast appears.
		if (month == 0 && odometer == 0.0f) {
			Toast toast = Toast.makeText(activity,
					R.string.service_create_please_least_one_value,
					Toast.LENGTH_SHORT);
			toast.show();
		} else if (month != activity.intervalMonth
				|| odometer != activity.intervalOdometer) {
			// The fields are updated before refreshIntervalText so the label shows the new values.
			activity.intervalMonth = month;
			activity.intervalOdometer = odometer;
			activity.refreshIntervalText();
			NewRemindRecordActivity.databaseUtil
					.updateMonthAndOdometerInServiceType(
							activity.serviceTypeId, activity.intervalMonth,
							activity.intervalOdometer);
			NewRemindRecordActivity.databaseUtil
					.updateServiceTypeDetialByServiceTypeID(activity,
							activity.serviceTypeId, activity.intervalMonth,
							activity.intervalOdometer);
			//设置下一次提醒
			RemindUtil ru = new RemindUtil(activity);
			// Deleting first and then inserting rebuilds the scheduled reminders from the
			// intervals just written.
			ru.deleteAllRemind();
			ru.insertAllRemind();

			NewRemindRecordActivity.databaseUtil.checkRemindStateOdometer(oldMaxOdometer, CommonUtils.defaultCarId);//里程提醒状态更新

			// Reloads the detail view so the due date and odometers reflect the new intervals.
			activity.refreshRemindList();
			dialog.dismiss();
		}
	}

	private final EditText monthEditText;
	private final EditText odometerEditText;
}
