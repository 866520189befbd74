/*
 * Handles the preview's back button by finishing the activity and then logging an analytics event.
 * finish only requests the close, so the activity can still serve as the event's context.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.view.View;

import com.dralavia.gasbuddy.backup.Analytics;

final class PreviewBackClickListener implements android.view.View.OnClickListener {
    
    final GasInfoPerviewActivity activity;
    
    /**
     * Parametrized constructor
     * @param activity GasInfoPerviewActivity to connect
     */
    PreviewBackClickListener(final GasInfoPerviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.finish();
        Analytics.trackEvent(this.activity, "加油信息预览页面", "返回加油列表页面", "点击左上角返回按钮");
    }
}
