/*
 * Caches the child views of one inflated expense row, so ExpenseAdapter.getView can refill a
 * recycled row without looking them up again.
 */
package com.dralavia.gasbuddy.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class ExpenseHolder {

    RelativeLayout layout;
    TextView nameView;
    TextView noteView;
    TextView dateView;
    TextView costView;
    TextView costUnitView;
    final ExpenseAdapter owner;

    ExpenseHolder(ExpenseAdapter owner) {
        this.owner = owner;
    }
}// end of ExpenseHolder
