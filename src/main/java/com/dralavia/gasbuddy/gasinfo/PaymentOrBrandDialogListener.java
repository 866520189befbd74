/*
 * Handles a button on the payment type or gas brand list dialog. It clears listDialogShowing, then
 * matches the string resource id in type to pick which list to edit. It starts
 * EditPaymentTypeOrGasBrandActivity with extra type 0 for payment types or 1 for gas brands.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.content.DialogInterface;
import android.content.Intent;

import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.setting.EditPaymentTypeOrGasBrandActivity;

final class PaymentOrBrandDialogListener implements DialogInterface.OnClickListener {
    
    /**
     * Holds a string resource id, not a 0/1 code. Any id other than the two prompt strings starts
     * nothing, but listDialogShowing is still cleared.
     */
    private final int type;
    
    final GasInfoActivity activity;
    
    /**
     * Parametrized constructor
     * @param activity GasInfoActivity to connect
     * @param type Type (payment/brand)
     */
    PaymentOrBrandDialogListener(final GasInfoActivity activity, final int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.listDialogShowing = false;
        
        switch (this.type) {
        // 支付方式类型
        case R.string.gas_info_please_input_new_payment:
            final Intent paymentTypeIntent = new Intent(activity, EditPaymentTypeOrGasBrandActivity.class);
            paymentTypeIntent.putExtra("type", 0);
            activity.startActivity(paymentTypeIntent);
            break;
        // 加油品牌类型
        case R.string.gas_info_please_input_new_gas_brand:
            final Intent gasBrandIntent = new Intent(activity, EditPaymentTypeOrGasBrandActivity.class);
            gasBrandIntent.putExtra("type", 1);
            activity.startActivity(gasBrandIntent);
            break;
        default:
            break;
        }
    }
}
