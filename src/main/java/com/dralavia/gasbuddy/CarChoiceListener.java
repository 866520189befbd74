/*
 * Applies a pick from the car-choice dialog. It always calls onCarDialogClosed, and only when the
 * tapped position differs from activity.selectedIndex does it log a switch, store the new index
 * and call onCarSelectionChanged.
 */
package com.dralavia.gasbuddy;

import android.content.DialogInterface;

import com.dralavia.gasbuddy.backup.Analytics;

final class CarChoiceListener implements DialogInterface.OnClickListener {

    final HomeActivity activity;

    CarChoiceListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HomeActivity.onCarDialogClosed(activity);
        if (which != activity.selectedIndex) {
            Analytics.trackEvent(activity, "首页", "切换默认显示车辆", "车辆选择对话框");
            // Assigned before onCarSelectionChanged, so that call runs with the new index in
            // place; tapping the current car skips all three steps.
            activity.selectedIndex = which;
            HomeActivity.onCarSelectionChanged(activity);
        }
        dialog.dismiss();
    }
}
