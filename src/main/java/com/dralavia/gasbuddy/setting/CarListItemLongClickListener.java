/*
 * Long-press handler for the car list that logs an event and shows a delete confirmation. Its OK
 * button gets DeleteCarConfirmListener and its Cancel button gets DeleteCarCancelListener, and
 * each receives this object so it can reach the activity.
 */
package com.dralavia.gasbuddy.setting;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.backup.Analytics;

final class CarListItemLongClickListener
    implements AdapterView.OnItemLongClickListener
{

    CarListItemLongClickListener(EditCarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        Analytics.trackEvent(activity, "\u8F66\u8F86\u5217\u8868\u9875\u9762", "\u5F39\u51FA\u5220\u9664\u8F66\u8F86\u5BF9\u8BDD\u6846", "\u957F\u6309\u5217\u8868");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.confirm_delete);
        // The row id and position are captured now: the id drives the SQL deletes and the position
        // is used to look up the row in datalst.
        builder.setPositiveButton(R.string.ok, new DeleteCarConfirmListener(this, id, position));
        builder.setNegativeButton(R.string.cancel, new DeleteCarCancelListener(this));
        builder.show();
        // Returning true consumes the long press, so no ordinary item click fires as well.
        return true;
    }

    final EditCarActivity activity;
}
