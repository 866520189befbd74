/*
 * Picks a vehicle from a list dialog: vehicleList and vehicleNames are parallel, so one position
 * gives both the vehicle's row map and its display name.
 */
package com.dralavia.gasbuddy.expense;

import android.content.DialogInterface;

import com.dralavia.gasbuddy.backup.Analytics;

import java.util.ArrayList;
import java.util.HashMap;

final class VehicleSelectListener implements DialogInterface.OnClickListener {
    final ExpenseInfoActivity activity;
    private final ArrayList vehicleList;
    private final String vehicleNames[];

    @Override
    public final void onClick(DialogInterface dialog, int position)
	{
        dialog.dismiss();
        // Each list entry must be a HashMap holding an Integer under "_id", or the casts throw
        // ClassCastException. Choosing the current vehicle again changes nothing and logs no
        // event.
        int vehicleId = ((Integer)((HashMap)vehicleList.get(position)).get("_id")).intValue();
        if (activity.carId != vehicleId) {
            Analytics.trackEvent(activity, "花费编辑页面", "切换车辆", "切换");
            activity.carId = vehicleId;
            activity.carNameView.setText(vehicleNames[position]);
        }
	}

    VehicleSelectListener(ExpenseInfoActivity activity, ArrayList carList, String carNames[])
    {
        this.activity = activity;
        vehicleList = carList;
        vehicleNames = carNames;
    }
}
