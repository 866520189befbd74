/*
 * Builds, once at construction, the list of service reminders for the current default car and
 * shows each reminder as a colored row. The constructor reads every service_type row for that car
 * in add_date order and takes the newest service_type_detial record for each. A type with no
 * records becomes gray with an add-new prompt. Otherwise it becomes red or green by
 * RemindUtil.isOverdue, with text from RemindUtil.getRemindStr. The list is then sorted red first,
 * then green, then gray, and getView maps each state to a background drawable.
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
import com.dralavia.gasbuddy.database.GasDatabaseHelper;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;
import com.dralavia.gasbuddy.backup.DatabaseUtil;
import com.dralavia.gasbuddy.backup.UnitConverter;
import com.dralavia.gasbuddy.service.RemindUtil;

import java.util.ArrayList;
import java.util.Collections;

public final class ServiceListAdapter extends BaseAdapter {

	private ArrayList items;
	private Context context;

	/**
	 * ServiceListComparator puts larger values first, so the numeric order of these constants sets
	 * the row order.
	 */
	private final int stateGray = 0;
	private final int stateGreen = 1;
	private final int stateRed = 2;

	public ServiceListAdapter(Context context, DatabaseUtil dbUtil) {

		items = new ArrayList();
		this.context = context;
		items.clear();
		// The highest recorded odometer for the default car, read once and passed to
		// RemindUtil.isOverdue for every service type.
		float maxOdometer = dbUtil
				.getMaxOdometer(CommonUtils.defaultCarId);
		GasDatabaseHelper gasDatabaseHelper = null;
		SQLiteDatabase db = null;
		Cursor service_cursor = null;
		Cursor d_cursor = null;
		try {
			// start read service
			gasDatabaseHelper = new GasDatabaseHelper(context);
			db = gasDatabaseHelper.getReadableDatabase();
			service_cursor = db.rawQuery("select * from service_type where "
					+ "car_id=" + CommonUtils.defaultCarId
					+ " order by add_date asc", null);
			while (service_cursor.moveToNext()) {
				ServiceItem item = new ServiceItem();
				item.setId(service_cursor.getInt(service_cursor
						.getColumnIndexOrThrow("_id")));
				item.setName(""
						+ service_cursor.getString(service_cursor
								.getColumnIndexOrThrow("service_type_name")));
				// The records are sorted by start_date descending, so the single row read below is
				// the most recent record for this service type; older records are ignored.
				d_cursor = db
						.rawQuery("select * from service_type_detial"
								+ " where car_id=" + CommonUtils.defaultCarId
								+ " and service_type_id=" + item.getId()
								+ " order by start_date desc", null);
				// A null or empty cursor means this service type has never been recorded.
				if (d_cursor == null || d_cursor.getCount() == 0) {
					// has no data
					item.setState(stateGray);
					item.setStateText(context
							.getString(R.string.service_list_adapter_add_new_record));
				} else if (d_cursor.moveToNext()) {
					float sodo = UnitConverter.convertDistance(d_cursor
							.getFloat(d_cursor
									.getColumnIndexOrThrow("start_odometer")),
							false);
					float eodo = UnitConverter.convertDistance(d_cursor
							.getFloat(d_cursor
									.getColumnIndexOrThrow("end_odometer")),
							false);
					long sdate = d_cursor
							.getLong(d_cursor
									.getColumnIndexOrThrow("start_date"));
					long edate = d_cursor
							.getLong(d_cursor
									.getColumnIndexOrThrow("end_date"));
					boolean isOver = RemindUtil.isOverdue(maxOdometer, sodo,
							eodo, sdate, edate);
					if (isOver) {
						item.setState(stateRed);
					} else {
						item.setState(stateGreen);
					}
					item.setStateText(RemindUtil.getRemindStr(context, CommonUtils.defaultCarId, isOver, sodo, eodo,
							sdate, edate));
				}
				// A new detail cursor is opened for each service type, so each one is closed here,
				// inside the loop, before the next is opened.
				if (d_cursor != null && !d_cursor.isClosed()) {
					d_cursor.close();
				}
				items.add(item);
			}
		} catch (Exception e) {
			// Any failure stops reading. Items gathered so far stay in the list and are still
			// sorted and shown.
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(context, "ServiceListAdapter", e);
		} finally {
			// Cursors and the database are closed here even after a failure, so the helper never
			// stays open past the constructor.
			if (service_cursor != null && !service_cursor.isClosed()) {
				service_cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			if (gasDatabaseHelper != null) {
				gasDatabaseHelper.close();
			}
		}
		// Collections.sort is stable, so items with equal state keep their add_date order within
		// their color group.
		Collections.sort(items, new ServiceListComparator());
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		// The id is the service_type _id, not the position.
		return ((ServiceItem) items.get(position)).getId();
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ServiceViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflator = LayoutInflater.from(context);
			convertView = inflator.inflate(R.layout.service_list_adapter, null);
			holder = new ServiceViewHolder(this);
			holder.backgroundView = (RelativeLayout) convertView
					.findViewById(R.id.service_list_backg);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.service_list_adapter_name);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.service_list_adapter_state);
			convertView.setTag(holder);
		} else {
			holder = (ServiceViewHolder) convertView.getTag();
		}
		ServiceItem item = (ServiceItem) items.get(position);
		holder.nameView.setText(item.getName());
		// A state outside the three constants leaves the recycled row with its previous
		// background.
		switch (item.getState()) {
		case stateGray:
			holder.backgroundView
					.setBackgroundResource(R.drawable.remind_list_gray_backg_xml);
			break;
		case stateGreen:
			holder.backgroundView
					.setBackgroundResource(R.drawable.remind_list_green_backg_xml);
			break;
		case stateRed:
			holder.backgroundView
					.setBackgroundResource(R.drawable.remind_list_red_backg_xml);
			break;
		}
		holder.stateView.setText(item.getStateText());
		return convertView;
	}

}
