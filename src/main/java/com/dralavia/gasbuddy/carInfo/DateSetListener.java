/*
 * Writes a date picked in a date picker into the activity's addTime, keeping its time of day, then
 * refreshes the shown date text.
 */
package com.dralavia.gasbuddy.carInfo;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dralavia.gasbuddy.backup.DateUtil;

import java.util.Calendar;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final CarInfoActivity activity;
    private final Calendar calendar;

    DateSetListener(CarInfoActivity activity, Calendar calendar) {
        this.activity = activity;
        this.calendar = calendar;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Loading addTime first keeps its hour, minute, second and millisecond, so a value at
        // 14:30:05 stays at 14:30:05 on the new day.
        calendar.setTimeInMillis(activity.addTime);
        calendar.set(year, monthOfYear, dayOfMonth, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        activity.addTime = calendar.getTimeInMillis();

        activity.dateView.setText(DateUtil.formatDateTime(activity, activity.addTime));
    }
}
