/*
 * Applies a date picked in a DatePickerDialog to the record's start date, then shows the new date
 * and time in dateView.
 */
package com.dralavia.gasbuddy.remind;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import com.dralavia.gasbuddy.backup.DateUtil;

final class EditRemindRecordDateSetListener implements DatePickerDialog.OnDateSetListener {
    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        // The month from DatePicker is zero-based, just like Calendar's. Hour, minute and second
        // are kept from the shared Calendar. That Calendar is changed in place, so the caller's
        // instance also holds the new date.
        calendar.set(year, month, day, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        activity.startDate = calendar.getTimeInMillis();
        activity.dateView.setText(DateUtil.formatDateTime(activity, activity.startDate));
    }

    EditRemindRecordDateSetListener(EditRemindRecordActivity activity, Calendar calendar) {
        this.activity = activity;
        this.calendar = calendar;
    }

    final EditRemindRecordActivity activity;
    private final Calendar calendar;
}
