/*
 * Click handler for the add button of EditPaymentTypeOrGasBrandActivity. It picks a prompt by the
 * activity's editType, opens the input dialog with that prompt and then logs an analytics event.
 * The prompt's string resource id is passed as the mode, and it is one of the add modes that
 * InputDialogConfirmListener appends for.
 */
package com.dralavia.gasbuddy.setting;

import android.view.View;

import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.backup.Analytics;

final class AddItemClickListener
    implements View.OnClickListener
{

    AddItemClickListener(EditPaymentTypeOrGasBrandActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // editType 0 to 3 selects which list is being edited; any other value opens no dialog and
        // logs nothing.
        switch(activity.editType)
        {
        case 0:
            activity.showInputDialog(R.string.gas_info_please_input_new_payment, 0);
            // Each event is logged after the dialog is shown, with an empty label.
            Analytics.trackEvent(activity, "\u7F16\u8F91\u652F\u4ED8\u65B9\u5F0F\u9875\u9762", "\u6DFB\u52A0\u65B0\u7C7B\u578B", "");
            break;

        case 1:
            activity.showInputDialog(R.string.gas_info_please_input_new_gas_brand, 0);
            Analytics.trackEvent(activity, "\u7F16\u8F91\u6C7D\u6CB9\u54C1\u724C\u9875\u9762", "\u6DFB\u52A0\u65B0\u7C7B\u578B", "");
            break;

        case 2:
            activity.showInputDialog(R.string.service_create_please_add_new_type, 0);
            Analytics.trackEvent(activity, "\u7F16\u8F91\u7EF4\u4FEE\u540D\u79F0\u9875\u9762", "\u6DFB\u52A0\u65B0\u7C7B\u578B", "");
            break;

        case 3:
            activity.showInputDialog(R.string.expense_please_add_new, 0);
            Analytics.trackEvent(activity, "\u7F16\u8F91\u82B1\u8D39\u7C7B\u578B\u9875\u9762", "\u6DFB\u52A0\u65B0\u7C7B\u578B", "");
            break;

        default:
            break;
        }
    }

    final EditPaymentTypeOrGasBrandActivity activity;
}
