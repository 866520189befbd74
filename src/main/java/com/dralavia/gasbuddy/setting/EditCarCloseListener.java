package com.dralavia.gasbuddy.setting;

import android.view.View;

final class EditCarCloseListener
    implements View.OnClickListener
{

    EditCarCloseListener(EditCarActivity editcaractivity)
    {
        activity = editcaractivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }

    final EditCarActivity activity;
}
