/*
 * Edit button on the expense preview: logs an analytics event, opens ExpenseInfoActivity for the
 * same record id, then finishes the preview so it leaves the back stack.
 */
package com.dralavia.gasbuddy.expense;

import android.content.Intent;
import android.view.View;

import com.dralavia.gasbuddy.backup.Analytics;

final class EditButtonClickListener implements View.OnClickListener {
    final ExpenseInfoPerviewActivity activity;

    @Override
    public final void onClick(View v)
    {
        Analytics.trackEvent(activity, "花费预览页面", "跳转到花费编辑页面", "点击右上角编辑按钮");
        Intent intent = new Intent(activity, ExpenseInfoActivity.class);
        intent.putExtra("_id", activity.expenseId);
        activity.startActivity(intent);
        activity.finish();
    }

    EditButtonClickListener(ExpenseInfoPerviewActivity activity)
    {
        this.activity = activity;
    }
}
