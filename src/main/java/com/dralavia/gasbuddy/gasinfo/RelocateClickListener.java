/*
 * Handles the relocate button. It blanks the text dialog input and the location view, shows the
 * locating hint, then asks the activity to start location updates.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.view.View;

import com.dralavia.gasbuddy.R;

final class RelocateClickListener implements android.view.View.OnClickListener {
    
    final GasInfoActivity activity;
    
    /**
     * Parametrized constructor
     * @param activity GasInfoActivity to connect
     */
    RelocateClickListener(final GasInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // 清除输入内容，重置提示内容
        this.activity.textDialogInput.setText("");
        // textDialogInput must be non-null here, since the listeners that close the text dialog
        // set it to null.
        this.activity.locationView.setText("");
        this.activity.locationView.setHint(R.string.locating);
        
        // 开始更新位置信息
        this.activity.startLocationUpdates();
    }
}
