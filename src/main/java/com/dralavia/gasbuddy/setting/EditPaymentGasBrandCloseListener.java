/*
 * Click handler that closes EditPaymentTypeOrGasBrandActivity by calling finish; the edited items
 * list is not touched or saved here.
 */
package com.dralavia.gasbuddy.setting;

import android.view.View;

final class EditPaymentGasBrandCloseListener
    implements View.OnClickListener
{

    EditPaymentGasBrandCloseListener(EditPaymentTypeOrGasBrandActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }

    final EditPaymentTypeOrGasBrandActivity activity;
}
