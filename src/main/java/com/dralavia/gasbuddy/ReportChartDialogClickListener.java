/*
 * Applies a pick from ReportChartActivity's chart-detail dialog. It rebuilds the chart only when
 * detailChoice changes, always forces a redraw, closes the dialog and logs the chosen view.
 */
package com.dralavia.gasbuddy;

import android.content.DialogInterface;

import com.dralavia.gasbuddy.backup.Analytics;

final class ReportChartDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which != activity.detailChoice) {
            activity.detailChoice = which;
            activity.refreshChart();
        }
        activity.chartView.postInvalidate();
        // cancel() also triggers any cancel listener set on the dialog before dismiss runs.
        dialog.cancel();
        dialog.dismiss();
        // Choices 0 to 2 each have their own analytics label; any other index is not logged.
        switch (which) {
            default:
                break;
            case 0:
                Analytics.trackEvent(activity, "图表页面", "查看花费图", "所有花费");
                break;
            case 1:
                Analytics.trackEvent(activity, "图表页面", "查看花费图", "花费金钱详细");
                break;
            case 2:
                Analytics.trackEvent(activity, "图表页面", "查看花费图", "维修花费详细");
                break;
        }
    }

    final ReportChartActivity activity;


    ReportChartDialogClickListener(ReportChartActivity activity) {
        this.activity = activity;
    }
}
