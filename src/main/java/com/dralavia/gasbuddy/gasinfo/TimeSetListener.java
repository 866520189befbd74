/*
 * Replaces the hour and minute of the activity's addTime with the picked time, keeping its date,
 * clears dateDialogShowing and shows the result in dateView.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.dralavia.gasbuddy.backup.DateUtil;

import java.util.Calendar;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
  final GasInfoActivity activity;

  TimeSetListener(GasInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    activity.dateDialogShowing = false;
    Calendar mCalendar = Calendar.getInstance();
    mCalendar.setTimeInMillis(activity.addTime);
    // Seconds and milliseconds stay as they were, because this set() overload does not touch them;
    // e.g. 08:15:42 set to 17:05 becomes 17:05:42.
    mCalendar.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
        mCalendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
    activity.addTime = mCalendar.getTimeInMillis();
    activity.dateView.setText(DateUtil.formatDateTime(activity,
        activity.addTime));
  }
}
