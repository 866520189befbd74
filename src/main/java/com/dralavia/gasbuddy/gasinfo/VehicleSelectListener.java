/*
 * Switches the activity to the vehicle picked from a list dialog. The dialog closes first. If the
 * picked id differs from carId, the activity takes that vehicle's id, name and units, then runs
 * loadLastRecord and refreshUnitLabels after those fields are assigned.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.content.DialogInterface;

import com.dralavia.gasbuddy.backup.Analytics;

import java.util.ArrayList;
import java.util.HashMap;

final class VehicleSelectListener implements DialogInterface.OnClickListener {
  final GasInfoActivity activity;
  private final ArrayList vehicleList;
  private final String[] vehicleNames;

  VehicleSelectListener(GasInfoActivity activity, ArrayList carList, String[] carNames) {
    this.activity = activity;
    vehicleList = carList;
    vehicleNames = carNames;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // Each entry is a map read by the keys "_id", "mpg_unit" and "money_unit", and vehicleNames
    // must share the same index order.
    HashMap vehicleMap = (HashMap) vehicleList.get(which);
    int selectedCar = (Integer) vehicleMap.get("_id");
    if (activity.carId != selectedCar) {
      Analytics.trackEvent(activity, "加油信息编辑页面", "切换默认显示车辆", "点击车辆选择对话框列表");
      activity.carId = selectedCar;
      activity.carNameView.setText(vehicleNames[which]);
      activity.distanceUnit = (Integer) vehicleMap.get("mpg_unit");
      activity.moneyUnit = (Integer) vehicleMap.get("money_unit");
      activity.loadLastRecord();
      activity.refreshUnitLabels();
    }
  }
}
