/*
 * Applies a time chosen in a time picker to the activity's addTime and refreshes the date label.
 */
package com.dralavia.gasbuddy.expense;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.dralavia.gasbuddy.backup.DateUtil;

import java.util.Calendar;

final class ExpenseTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final ExpenseInfoActivity activity;

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(activity.addTime);
        // Year, month and day are kept from the old time. This Calendar.set overload replaces only
        // hour and minute and leaves seconds as they were, so 08:05:40 picked as 14:30 becomes
        // 14:30:40.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
        activity.addTime = calendar.getTimeInMillis();
        activity.dateView.setText(DateUtil.formatDateTime(activity, activity.addTime));
    }

    ExpenseTimeSetListener(ExpenseInfoActivity activity)
    {
        this.activity = activity;
    }
}
