/*
 * Applies a picked hour and minute to the record's start date. It keeps the date already in
 * startDate, then updates dateView.
 */
package com.dralavia.gasbuddy.remind;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

import com.dralavia.gasbuddy.backup.DateUtil;

final class EditRemindRecordTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    EditRemindRecordTimeSetListener(EditRemindRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(activity.startDate);
        // The five-argument set leaves SECOND and MILLISECOND as they were in startDate, so only
        // the hour and minute change.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), hour, minute);
        activity.startDate = calendar.getTimeInMillis();
        activity.dateView.setText(DateUtil.formatDateTime(activity, activity.startDate));
    }

    final EditRemindRecordActivity activity;
}
