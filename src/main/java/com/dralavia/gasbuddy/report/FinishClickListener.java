/*
 * Click handler that closes the ReportActivity it was given by calling finish on it whenever the
 * view is clicked.
 */
package com.dralavia.gasbuddy.report;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final ReportActivity activity;

    FinishClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
