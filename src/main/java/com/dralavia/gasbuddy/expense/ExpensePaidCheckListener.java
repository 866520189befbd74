/*
 * Keeps the edit screen's paid row background in step with its checkbox:
 * remind_list_green_backg_xml when checked, gas_info_location_backg_xml when cleared. It changes
 * appearance only and stores no value.
 */
package com.dralavia.gasbuddy.expense;

import android.widget.CompoundButton;

import com.dralavia.gasbuddy.R;

final class ExpensePaidCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ExpenseInfoActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton buttonview, boolean paid)
    {
        if (paid)
            activity.paidLayout.setBackgroundResource(R.drawable.remind_list_green_backg_xml);
        else
            activity.paidLayout.setBackgroundResource(R.drawable.gas_info_location_backg_xml);
    }

    ExpensePaidCheckListener(ExpenseInfoActivity activity)
    {
        this.activity = activity;
    }
}
