/*
 * When a dialog it is attached to is cancelled, asks ReportChartActivity's chart view to redraw
 * via postInvalidate.
 */
package com.dralavia.gasbuddy;

import android.content.DialogInterface;

final class ReportChartCancelListener implements DialogInterface.OnCancelListener {

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.chartView.postInvalidate();
    }

    final ReportChartActivity activity;


    ReportChartCancelListener(ReportChartActivity activity) {
        this.activity = activity;
    }
}
