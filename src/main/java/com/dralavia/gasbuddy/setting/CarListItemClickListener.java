/*
 * Item-click handler for the car list in EditCarActivity: tapping a row opens CarInfoActivity for
 * that car and then logs an analytics event.
 */
package com.dralavia.gasbuddy.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.carInfo.CarInfoActivity;

final class CarListItemClickListener
    implements AdapterView.OnItemClickListener
{

    CarListItemClickListener(EditCarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent intent = new Intent(activity, CarInfoActivity.class);
        // The list row id is sent as the car id under the key carID, cast from long to int.
        intent.putExtra("carID", (int) id);
        activity.startActivity(intent);
        Analytics.trackEvent(activity, "\u8F66\u8F86\u5217\u8868\u9875\u9762", "\u8DF3\u8F6C\u5230\u7F16\u8F91\u8F66\u8F86\u4FE1\u606F\u9875\u9762", "\u8F7B\u6309\u5217\u8868");
    }

    final EditCarActivity activity;
}
