package com.dralavia.gasbuddy;

import android.content.DialogInterface;

import com.dralavia.gasbuddy.backup.Analytics;

final class ReportChartDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        if (i != activity.detailChoice) {
            activity.detailChoice = i;
            activity.refreshChart();
        }
        activity.chartView.postInvalidate();
        dialoginterface.cancel();
        dialoginterface.dismiss();
        switch (i) {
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


    ReportChartDialogClickListener(ReportChartActivity activity1) {
        activity = activity1;
    }
}
