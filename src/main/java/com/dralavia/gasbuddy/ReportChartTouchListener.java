/*
 * Touch listener for the chart screen that forces redraws on finger down and finger up.
 */
package com.dralavia.gasbuddy;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class ReportChartTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                activity.chartView.postInvalidate();
                activity.changeChartButton.postInvalidate();

                // costChart can be null, in which case only the two views above are refreshed.
                if (activity.costChart != null) {
                    activity.costChart.getChartView().invalidate();
                    activity.costChart.getChartView().repaint();
                }
                Log.e("onTouch", "onTouch");
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the touched view still processes it
        // normally.
        return false;

    }

    final ReportChartActivity activity;


    ReportChartTouchListener(ReportChartActivity activity) {
        this.activity = activity;
    }
}
