/*
 * Confirm handler of the delete-car dialog. It deletes the car row and the rows in four related
 * tables whose car_id matches. If the removed car was the default, it promotes the remaining car
 * with the lowest id. Errors are printed, reported and tracked, and the database and helper are
 * closed in every case. Afterwards the activity reloads its car list and the dialog is dismissed.
 */
package com.dralavia.gasbuddy.setting;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;

import java.util.HashMap;

final class DeleteCarConfirmListener
    implements DialogInterface.OnClickListener
{

    DeleteCarConfirmListener(CarListItemLongClickListener parent, long carId, int position)
    {
        this.parent = parent;
        this.carId = carId;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        GasDatabaseHelper helper;
        SQLiteDatabase sqlitedatabase;
        // Both start as null so the finally block closes only what was actually opened before any
        // failure.
        helper = null;
        sqlitedatabase = null;
        try
        {
            helper = new GasDatabaseHelper(parent.activity);
            sqlitedatabase = helper.getWritableDatabase();
            // The five deletes run as separate statements with no surrounding transaction, so if
            // one throws, the earlier deletes stay applied and the later ones are skipped.
            sqlitedatabase.execSQL((new StringBuilder()).append("DELETE FROM car_info WHERE _id=").append(carId).toString());
            sqlitedatabase.execSQL((new StringBuilder()).append("DELETE FROM fill_up_info WHERE car_id=").append(carId).toString());
            sqlitedatabase.execSQL((new StringBuilder()).append("delete from expense_detail where car_id=").append(carId).toString());
            sqlitedatabase.execSQL((new StringBuilder()).append("delete from service_type where car_id=").append(carId).toString());
            sqlitedatabase.execSQL((new StringBuilder()).append("delete from service_type_detial where car_id=").append(carId).toString());
            // The deleted car was the default one: make the remaining car with the lowest id the default
            if(((HashMap)parent.activity.datalst.get(position)).get("default_show").toString().equals("1"))
            {
                // The shared default is reset to 0 before querying, so it stays 0 when no car is
                // left, and a value of 0 skips the update below. The check above reads datalst at
                // the stored position before loadCars runs.
                CommonUtils.defaultCarId = 0;
                Cursor cursor = sqlitedatabase.rawQuery("select min(_id) from car_info", null);
                if(cursor.moveToNext())
                    CommonUtils.defaultCarId = cursor.getInt(0);
                cursor.close();
                if(CommonUtils.defaultCarId != 0)
                {
                    ContentValues contentvalues = new ContentValues();
                    contentvalues.put("default_show", Integer.valueOf(1));
                    // Example: deleting default car 2 with cars 3 and 7 left sets
                    // CommonUtils.defaultCarId to 3 and gives row 3 default_show=1.
                    sqlitedatabase.update("car_info", contentvalues, (new StringBuilder()).append("_id=").append(CommonUtils.defaultCarId).toString(), null);
                }
            }
        }
        catch(Exception exception)
        {
            // A failure, even one partway through the deletes, is caught here, and the code after
            // the finally block still reloads the list and dismisses the dialog.
            exception.printStackTrace();
            CrashReporter.report(exception);
            Analytics.trackException(parent.activity, "EditCarActivity/listView.longClick", exception);
        }
        finally
        {
            // The database is closed before its helper, whether or not an exception occurred.
            if(sqlitedatabase != null && sqlitedatabase.isOpen())
                sqlitedatabase.close();
            if(helper != null)
                helper.close();
        }
        // The reload follows the finally block, so the list shows whatever deletes succeeded.
        parent.activity.loadCars();
        dialog.dismiss();
        Analytics.trackEvent(parent.activity, "\u8F66\u8F86\u5217\u8868\u9875\u9762", "\u5220\u9664\u8F66\u8F86\u5BF9\u8BDD\u6846", "\u5220\u9664");
    }

    private final long carId;
    final CarListItemLongClickListener parent;
    private final int position;
}
