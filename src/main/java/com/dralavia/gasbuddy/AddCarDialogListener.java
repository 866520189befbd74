/*
 * Handles the add-car choice of the car-choice dialog. It calls HomeActivity.onCarDialogClosed,
 * dismisses the dialog, starts CarInfoActivity and logs an event labelled with the car-choice
 * dialog.
 */
package com.dralavia.gasbuddy;

import android.content.DialogInterface;
import android.content.Intent;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.carInfo.CarInfoActivity;

final class AddCarDialogListener implements DialogInterface.OnClickListener {

    final HomeActivity activity;

    AddCarDialogListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HomeActivity.onCarDialogClosed(activity);
        dialog.dismiss();
        activity.startActivity(new Intent(activity, CarInfoActivity.class));
        Analytics.trackEvent(activity, "首页", "跳转到添加车辆页面", "车辆选择对话框");
    }
}
