/*
 * Turns a chosen service type into a new-record editor screen. It passes the car, the distance
 * unit, the type id and the intervals from the create activity, then finishes the create activity.
 */
package com.dralavia.gasbuddy.remind;

import android.content.DialogInterface;
import android.content.Intent;

final class CreateRemindServiceTypeClickListener implements DialogInterface.OnClickListener { 
    private final long serviceTypeId;
    CreateRemindServiceTypeClickListener(CreateRemindActivity activity, long serviceTypeId) {
        this.activity = activity;
        this.serviceTypeId = serviceTypeId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, EditRemindRecordActivity.class);
        // _id is 0 here, while the list item click passes the clicked row's id.
        intent.putExtra("_id", 0);
        intent.putExtra("carID", activity.carId);
        intent.putExtra("mpgUnit", activity.distanceUnit);
        // The long type id is narrowed to int, so it goes into the extra as an int value.
        intent.putExtra("service_type_id", (int) serviceTypeId);
        intent.putExtra("interval_month", activity.intervalMonth);
        intent.putExtra("interval_odometer", activity.intervalOdometer);

        activity.startActivity(intent);
        activity.finish();
    }

    final CreateRemindActivity activity;
}
