/*
 * Caches one record row's views. The constructor allocates the seven-slot digitViews array that
 * RecordListAdapter.getView fills with num_0 to num_6, so indexes 0 to 6 are valid.
 */
package com.dralavia.gasbuddy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class RecordListHolder {

    ImageView icon;
    TextView[] digitViews;
    TextView bigOdometerView;
    TextView dateView;
    TextView jjklView;
    TextView jjklUnitView;
    TextView priceView;
    final RecordListAdapter owner;

    RecordListHolder(RecordListAdapter owner) {
        this.owner = owner;
        digitViews = new TextView[7];
    }
}
