/*
 * Item-click handler on the payment type or gas brand screen: tapping a row opens the input dialog
 * for that row and then logs an analytics event chosen by editType. R.string.rename is the mode
 * value that InputDialogConfirmListener treats as renaming the item at index.
 */
package com.dralavia.gasbuddy.setting;

import android.view.View;
import android.widget.AdapterView;

import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.backup.Analytics;

final class PaymentGasBrandItemClickListener
    implements AdapterView.OnItemClickListener
{

    PaymentGasBrandItemClickListener(EditPaymentTypeOrGasBrandActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The list position, not the row id, is passed as the index of the item to rename.
        activity.showInputDialog(R.string.rename, position);
        // The dialog above opens for any editType; only the logging is limited to values 0 to 3.
        switch(activity.editType)
        {
        case 0:
            Analytics.trackEvent(activity, "\u7F16\u8F91\u652F\u4ED8\u65B9\u5F0F\u9875\u9762", "\u66F4\u65B0\u540D\u79F0", "\u8F7B\u70B9\u5217\u8868");
            break;

        case 1:
            Analytics.trackEvent(activity, "\u7F16\u8F91\u6C7D\u6CB9\u54C1\u724C\u9875\u9762", "\u66F4\u65B0\u540D\u79F0", "\u8F7B\u70B9\u5217\u8868");
            break;

        case 2:
            Analytics.trackEvent(activity, "\u7F16\u8F91\u7EF4\u4FEE\u540D\u79F0\u9875\u9762", "\u66F4\u65B0\u540D\u79F0", "\u8F7B\u70B9\u5217\u8868");
            break;

        case 3:
            Analytics.trackEvent(activity, "\u7F16\u8F91\u82B1\u8D39\u7C7B\u578B\u9875\u9762", "\u66F4\u65B0\u540D\u79F0", "\u8F7B\u70B9\u5217\u8868");
            break;

        default:
            break;
        }
    }

    final EditPaymentTypeOrGasBrandActivity activity;
}
