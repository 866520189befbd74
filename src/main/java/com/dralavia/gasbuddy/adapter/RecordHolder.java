/*
 * Keeps the six views of one reminder row, found once in RecordAdapter.getView, so a recycled row
 * is refilled without searching its layout again.
 */
package com.dralavia.gasbuddy.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class RecordHolder {

    RelativeLayout layout;
    TextView nameView;
    TextView dateView;
    TextView costUnitView;
    TextView costView;
    TextView daysView;
    final RecordAdapter owner;

    RecordHolder(RecordAdapter owner) {
        this.owner = owner;
    }
}// end of RecordHolder
