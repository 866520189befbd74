/*
 * Opens the dialog for editing a reminder's month and odometer intervals when the update row is
 * tapped. The two fields are prefilled from the activity's current values. The save, cancel-button
 * and cancel listeners created here each reset the activity's dialogShowing flag when the dialog
 * closes.
 */
package com.dralavia.gasbuddy.remind;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.backup.Analytics;

final class IntervalDialogOpenListener implements View.OnClickListener {

	final NewRemindRecordActivity activity;

	IntervalDialogOpenListener(NewRemindRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The event is logged on every tap, even when the dialog is already open and nothing new
		// is shown.
		Analytics.trackEvent(activity, "\u63d0\u9192\u8be6\u60c5\u9875\u9762",
				"\u66f4\u6539\u63d0\u9192\u6708\u4efd\u6216\u91cc\u7a0b",
				"\u70b9\u51fb\u91cc\u7a0b\u65f6\u95f4\u6309\u94ae");
		// The flag stops repeated taps from stacking a second dialog. Each close path (save,
		// cancel button, cancel) must reset it, or the dialog can never be opened again.
		if (!activity.dialogShowing) {
			activity.dialogShowing = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.update);
			LayoutInflater inflater = LayoutInflater.from(activity);
			View updateDialogView = inflater.inflate(R.layout.interval_dialog, null);
			builder.setView(updateDialogView);

			EditText monthEditText = (EditText) updateDialogView
					.findViewById(R.id.dialog_interval_month);
			// Appending "" turns the number into text; for example an intervalMonth of 6 becomes
			// "6".
			monthEditText.setText(activity.intervalMonth + "");

			EditText odometerEditText = (EditText) updateDialogView
					.findViewById(R.id.dialog_interval_odometer);
			odometerEditText.setText(activity.intervalOdometer + "");
			builder.setPositiveButton(R.string.ok, new IntervalSaveListener(activity, monthEditText, odometerEditText));
			builder.setNegativeButton(R.string.cancel, new IntervalCancelListener(activity));
			builder.setOnCancelListener(new IntervalDismissListener(activity));
			builder.show();
		}

	}
}
