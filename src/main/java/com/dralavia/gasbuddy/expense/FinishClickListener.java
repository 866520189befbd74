/*
 * Back button on the expense preview; finishing ExpenseInfoPerviewActivity returns to whichever
 * screen launched it.
 */
package com.dralavia.gasbuddy.expense;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final ExpenseInfoPerviewActivity activity;

    @Override
    public final void onClick(View v)
    {
        activity.finish();
    }

    FinishClickListener(ExpenseInfoPerviewActivity activity)
    {
        this.activity = activity;
    }
}
