/*
 * Handles the preview's edit button. It opens GasInfoActivity with CommonUtils.defaultCarId as
 * carID and the preview's fillUpId as _id, then finishes the preview.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.content.Intent;
import android.view.View;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;

final class PreviewEditClickListener implements android.view.View.OnClickListener {
    
    final GasInfoPerviewActivity activity;
    
    /**
     * Parametrized constructor
     * @param activity GasInfoPerviewActivity to connect
     */
    PreviewEditClickListener(final GasInfoPerviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        Analytics.trackEvent(this.activity,"加油信息预览页面", "跳转到加油信息编辑页面", "点击右上角编辑按钮");
        final Intent intent = new Intent(this.activity, GasInfoActivity.class);
        intent.putExtra("carID", CommonUtils.defaultCarId);
        // Read at click time, after onCreate has set it from the intent's _id extra.
        intent.putExtra("_id", this.activity.fillUpId);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
