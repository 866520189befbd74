/*
 * Handles message code 1 by copying the activity's geocodedAddress into its location view, and
 * also into the text dialog input when that input exists and is shown. It ignores every other
 * code.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.os.Handler;
import android.os.Message;

/**
 * 显示定位得到的地址
 * @see GasInfoActivity
 */
final class GasInfoHandler extends Handler {
    
    final GasInfoActivity activity;
    
    /**
     * Parametrized constructor
     * @param activity GasInfoActivity whose views are updated
     */
    GasInfoHandler(final GasInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
        case 1:
            // 设置地址视图内容
            activity.locationView.setText(activity.geocodedAddress);
            
            // 设置文本输入内容地址不为空、处于显示状态
            // 则显示其地址内容
            if (activity.textDialogInput != null && activity.textDialogInput.isShown()) {
                // The null test is needed because the listeners that close the text dialog set
                // textDialogInput to null.
                activity.textDialogInput.setText(activity.geocodedAddress);
            }
            break;

        default:
            break;
        }
    }

}
