/*
 * Click handler held by EditCarActivity that opens CarInfoActivity with no carID extra, unlike the
 * list-row handler, which passes the tapped car's id.
 */
package com.dralavia.gasbuddy.setting;

import android.content.Intent;
import android.view.View;

import com.dralavia.gasbuddy.carInfo.CarInfoActivity;

final class AddCarClickListener
    implements View.OnClickListener
{

    AddCarClickListener(EditCarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.startActivity(new Intent(activity, CarInfoActivity.class));
    }

    final EditCarActivity activity;
}
