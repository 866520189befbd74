/*
 * Click handler that closes EditCarActivity by calling finish; it saves nothing and logs no
 * analytics event.
 */
package com.dralavia.gasbuddy.setting;

import android.view.View;

final class EditCarCloseListener
    implements View.OnClickListener
{

    EditCarCloseListener(EditCarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }

    final EditCarActivity activity;
}
