/*
 * Applies a date chosen in a date picker to the activity's addTime millisecond timestamp and
 * refreshes the date label.
 */
package com.dralavia.gasbuddy.expense;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dralavia.gasbuddy.backup.DateUtil;

import java.util.Calendar;

final class ExpenseDateSetListener implements DatePickerDialog.OnDateSetListener {
    final ExpenseInfoActivity activity;

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(activity.addTime);
        // Only year, month and day change; hour, minute and second are read back from the old
        // time, so 09:30:15 stays 09:30:15 on the new day. The month is zero-based in both
        // DatePicker and Calendar.
        calendar.set(year, month, dayOfMonth, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        activity.addTime = calendar.getTimeInMillis();
        activity.dateView.setText(DateUtil.formatDateTime(activity, activity.addTime));
    }

    ExpenseDateSetListener(ExpenseInfoActivity activity)
    {
        this.activity = activity;
    }
}
