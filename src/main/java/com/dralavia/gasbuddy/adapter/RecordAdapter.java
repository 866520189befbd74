/*
 * Loads the records of one service type for the current default car from SQLite into HashMaps and
 * shows them newest first. The constructor reads the car's maximum odometer, queries
 * service_type_detial by car_id and service_type_id ordered by start_date descending, and tags
 * each row with its query position as num. getView fills a row from its map. Only num 0, the
 * latest record, is checked against RemindUtil and coloured red or green; every older record is
 * shown gray as out of date.
 */
package com.dralavia.gasbuddy.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;
import com.dralavia.gasbuddy.backup.DatabaseUtil;
import com.dralavia.gasbuddy.backup.DateUtil;
import com.dralavia.gasbuddy.backup.UnitConverter;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;
import com.dralavia.gasbuddy.service.RemindUtil;

import java.util.ArrayList;
import java.util.HashMap;

public final class RecordAdapter extends BaseAdapter {

    /**
     * The name passed to the constructor, shown as the title of every row.
     */
    private String title = "";
    private ArrayList records;
    private Context context;
    /**
     * Read once in the constructor and used only for the latest record's overdue check; a later
     * odometer entry is seen only when a new adapter is built.
     */
    private float maxOdometer;

    public RecordAdapter(Context context, DatabaseUtil db, int eventTypeId, String name) {
        records = new ArrayList();
        this.context = context;
        this.title = name;
        records.clear();
        // Uses the same static defaultCarId as the query below, so both describe one car.
        maxOdometer = db.getMaxOdometer(CommonUtils.defaultCarId);
        // The three handles start as null, so the finally block can tell which ones were opened
        // when an exception hits partway through.
        GasDatabaseHelper helper = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            helper = new GasDatabaseHelper(context);
            database = helper.getReadableDatabase();
            StringBuilder sb = new StringBuilder();
            // Both ids are ints appended straight into the SQL text; for car 3 and type 7 the
            // query reads "select * from service_type_detial where car_id=3 and service_type_id=7
            // order by start_date desc".
            sb.append("select * from ").append("service_type_detial").append(" where ");
            sb.append("car_id").append("=").append(CommonUtils.defaultCarId);
            sb.append(" and ").append("service_type_id").append("=").append(eventTypeId);
            sb.append(" order by ").append("start_date").append(" desc");
            cursor = database.rawQuery(sb.toString(), null);
            // Counts rows in query order, so num 0 is the record with the latest start_date.
            int index = 0;
            while (cursor.moveToNext()) {
                HashMap record = new HashMap();
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing,
                // and the catch below reports it.
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                record.put("_id", id);
                long startDate = cursor.getLong(cursor.getColumnIndexOrThrow("start_date"));
                record.put("start_date", startDate);
                long endDate = cursor.getLong(cursor.getColumnIndexOrThrow("end_date"));
                record.put("end_date", endDate);
                float startOdometer = cursor.getFloat(cursor.getColumnIndexOrThrow("start_odometer"));
                // Both odometers pass through UnitConverter.convertDistance with false before they
                // are put in the map.
                record.put("start_odometer", UnitConverter.convertDistance(startOdometer, false));
                float endOdometer = cursor.getFloat(cursor.getColumnIndexOrThrow("end_odometer"));
                record.put("end_odometer", UnitConverter.convertDistance(endOdometer, false));
                float cost = cursor.getFloat(cursor.getColumnIndexOrThrow("cost"));
                record.put("cost", cost);
                record.put("num", index);
                records.add(record);
                index++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReporter.report(ex);
            Analytics.trackException(context, "NewRemindRecordListAdapter", ex);
        } finally {
            // Resources are closed in reverse order of opening: cursor, database, then helper,
            // each only if it was opened and is still open.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (database != null && database.isOpen()) {
                database.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    public int getCount() {
        return records.size();
    }

    public Object getItem(int position) {
        return null;
    }

    /**
     * _id was stored as an Integer and is read back through toString into a long.
     */
    public long getItemId(int position) {
        HashMap map = (HashMap) records.get(position);
        return Long.parseLong(map.get("_id").toString());
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder;
        // Inflates the layout only when no recycled view is given; otherwise it reuses the
        // RecordHolder stored in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.service_new_remind_list_adapter, null);
            holder = new RecordHolder(this);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            holder.nameView = (TextView) convertView.findViewById(R.id.service_new_record_adapter_name);
            holder.dateView = (TextView) convertView.findViewById(R.id.service_new_record_adapter_date);
            holder.costUnitView = (TextView) convertView.findViewById(R.id.service_new_remind_adapter_cost_unit);
            holder.costView = (TextView) convertView.findViewById(R.id.service_new_remind_adapter_cost);
            holder.daysView = (TextView) convertView.findViewById(R.id.service_new_remind_adapter_days);
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        HashMap record = (HashMap) records.get(position);
        holder.nameView.setText(title);
        holder.costUnitView.setText(UnitConverter.getCurrencySymbol(CommonUtils.moneyUnit));
        try {
            // Each value is parsed again from the toString of the stored object. A
            // NumberFormatException stops filling the remaining fields for this call, and the view
            // is still returned.
            float cost = Float.parseFloat(record.get("cost").toString());
            String costString = CommonUtils.formatNumberNoGrouping(
                    CommonUtils.roundToScale(2, cost));
            holder.costView.setText(costString);
            long startDate = Long.parseLong(record.get("start_date").toString());
            holder.dateView.setText(DateUtil.formatDate(this.context, startDate));
            float startOdometer = Float.parseFloat(record.get("start_odometer").toString());
            float endOdometer = Float.parseFloat(record.get("end_odometer").toString());
            startDate = Long.parseLong(record.get("start_date").toString());
            long endDate = Long.parseLong(record.get("end_date").toString());
            int num = Integer.parseInt(record.get("num").toString());
            // num 0 is the newest record and the only one given an overdue check, using
            // maxOdometer with its start and end odometers and dates. getRemindStr builds its
            // text, and an overdue result picks red, otherwise green.
            if (num == 0) {
                boolean overdue = RemindUtil.isOverdue(maxOdometer, startOdometer, endOdometer, startDate, endDate);
                String remindStr = RemindUtil.getRemindStr(this.context, CommonUtils.defaultCarId, overdue, startOdometer, endOdometer, startDate, endDate);
                holder.daysView.setText(remindStr);
                if (overdue) {
                    holder.layout.setBackgroundResource(R.drawable.remind_list_red_backg_xml);
                } else {
                    holder.layout.setBackgroundResource(R.drawable.remind_list_green_backg_xml);
                }
            } else {
                // Records with num 1 and above always get the gray background and the out_of_date
                // string.
                holder.layout.setBackgroundResource(R.drawable.remind_list_gray_backg_xml);
                holder.daysView.setText(R.string.out_of_date);
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            Analytics.trackException(this.context, "NewRemindRecordListAdapter", ex);
            CrashReporter.report(ex);
        }
        return convertView;
    }
}// end of RecordAdapter
