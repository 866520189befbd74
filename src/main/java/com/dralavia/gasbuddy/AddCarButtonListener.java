/*
 * Handles a button inside the add-car dialog. It calls HomeActivity.onAddCarDialogClosed,
 * dismisses that dialog, opens CarInfoActivity and passes an analytics event to
 * Analytics.trackEvent, with the add-car dialog named as the label.
 */
package com.dralavia.gasbuddy;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.carInfo.CarInfoActivity;

final class AddCarButtonListener implements View.OnClickListener {

    final HomeActivity activity;
    private final AlertDialog dialog;

    AddCarButtonListener(HomeActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        HomeActivity.onAddCarDialogClosed(activity);
        dialog.dismiss();
        activity.startActivity(new Intent(activity, CarInfoActivity.class));
        // The last argument differs from the one AddCarDialogListener sends, which separates the
        // two ways of reaching the same screen.
        Analytics.trackEvent(activity, "首页", "跳转到添加车辆页面", "车辆添加对话框");
    }
}
