/*
 * Writes an hour and minute picked in a time picker into the activity's addTime, keeping its date,
 * then refreshes the shown date text.
 */
package com.dralavia.gasbuddy.carInfo;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.dralavia.gasbuddy.backup.DateUtil;

import java.util.Calendar;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final CarInfoActivity activity;
    private final Calendar calendar;

    TimeSetListener(CarInfoActivity activity, Calendar calendar) {
        this.activity = activity;
        this.calendar = calendar;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        calendar.setTimeInMillis(activity.addTime);
        // The five-argument set leaves seconds and milliseconds as loaded from addTime, so
        // 09:15:42 picked as 18:05 becomes 18:05:42.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
        activity.addTime = calendar.getTimeInMillis();

        activity.dateView.setText(DateUtil.formatDateTime(activity, activity.addTime));
    }
}
