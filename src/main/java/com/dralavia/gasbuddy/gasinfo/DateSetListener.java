/*
 * Replaces the date part of the activity's addTime with the picked date and shows the result in
 * dateView.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dralavia.gasbuddy.backup.DateUtil;

import java.util.Calendar;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
  final GasInfoActivity activity;

  DateSetListener(GasInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
    Calendar mCalendar = Calendar.getInstance();
    mCalendar.setTimeInMillis(activity.addTime);
    // Hour, minute and second are copied back, so a stored 14:30:05 stays 14:30:05 on the new day;
    // milliseconds also survive because set() leaves them alone.
    mCalendar.set(year, monthOfYear, dayOfMonth, mCalendar.get(Calendar.HOUR_OF_DAY),
        mCalendar.get(Calendar.MINUTE), mCalendar.get(Calendar.SECOND));
    activity.addTime = mCalendar.getTimeInMillis();
    activity.dateView.setText(DateUtil.formatDateTime(activity, activity.addTime));
  }
}
