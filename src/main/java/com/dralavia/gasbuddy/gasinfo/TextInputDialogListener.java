/*
 * Confirms the shared text input dialog. The string resource id in type decides where the trimmed
 * text goes: the location view, the note view, or the payment type or brand list. For the two
 * lists, the text is appended, shown in its view, and saved through databaseUtil with code 0 or 1.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.content.DialogInterface;

import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.backup.CommonUtils;

final class TextInputDialogListener implements DialogInterface.OnClickListener {
    /**
     * A string resource id of the dialog's prompt. For ids other than the four handled, the text
     * is not used, but the dialog still closes and textDialogInput is nulled.
     */
    private final int type;
    
    final GasInfoActivity activity;
    
    /**
     * Parametrized constructor
     * @param activity GasInfoActivity to connect
     * @param type Type (location/note/payment/brand)
     */
    TextInputDialogListener(final GasInfoActivity activity, final int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.textDialogShowing = false;
        
        // Read before any branch, so textDialogInput must be set when the button is clicked.
        final String input = this.activity.textDialogInput.getText().toString().trim();
        if (input != null && !input.equals("")) {
            switch (this.type) {
            // 地址类型
            case R.string.please_input_location:
                this.activity.locationView.setText(input);
                break;
            // 备注类型
            case R.string.please_input_note:
                this.activity.noteView.setText(input);
                break;
            // 支付方式类型
            case R.string.gas_info_please_input_new_payment:
                this.activity.paymentTypes.add(input);
                this.activity.paymentTypeView.setText(input);
                // The whole list, including the new entry, is passed to
                // updatePaymentTypeOrGasBrand with 0 for payment types.
                GasInfoActivity.databaseUtil.updatePaymentTypeOrGasBrand(this.activity.paymentTypes, 0);
                break;
            // 加油品牌类型
            case R.string.gas_info_please_input_new_gas_brand:
                this.activity.brands.add(input);
                this.activity.brandView.setText(input);
                // Same as the payment branch, with code 1 for brands.
                GasInfoActivity.databaseUtil.updatePaymentTypeOrGasBrand(this.activity.brands, 1);
                break;
            default:
                break;
            }
            CommonUtils.hideKeyboard(activity, this.activity.textDialogInput);
            this.activity.textDialogInput = null;
            
            dialog.dismiss();
        } else {
            // Empty input hides the keyboard and closes the dialog. Unlike the branch above, it
            // leaves textDialogInput set.
            CommonUtils.hideKeyboard(activity, this.activity.textDialogInput);
            
            dialog.dismiss();
        }
    }
}
