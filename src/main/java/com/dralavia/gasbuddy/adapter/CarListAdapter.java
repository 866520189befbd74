/*
 * Shows each car as a list row with its name, drawing the car whose default_show value is 1 in the
 * app's main color and every other car in white. Each list element is a HashMap read by key. Rows
 * are recycled through a holder kept in the view's tag.
 */
package com.dralavia.gasbuddy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralavia.gasbuddy.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class CarListAdapter extends BaseAdapter {

	private ArrayList cars;
	private Context context;

	public CarListAdapter(Context context, ArrayList cars) {
		this.context = context;
		this.cars = cars;
	}

	public final int getCount() {
		return cars.size();
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		// The row id is the map's _id value parsed as a long, so a missing _id throws a
		// NullPointerException and non-numeric text throws a NumberFormatException.
		return Long.parseLong(((HashMap) cars.get(position)).get(
				"_id").toString());
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		CarViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflator = LayoutInflater.from(context);
			convertView = inflator.inflate(R.layout.set_edit_car_adapter, null);
			holder = new CarViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.set_edit_car_adapter_name);
			convertView.setTag(holder);
		} else {
			holder = (CarViewHolder) convertView.getTag();
		}
		HashMap map = (HashMap) cars.get(position);
		if (Integer.parseInt(map.get("default_show")
				.toString()) == 1) {
			holder.nameView.setTextColor(Color.parseColor(context
					.getString(R.color.main_color)));
		} else {
			holder.nameView.setTextColor(Color.WHITE);
		}
		holder.nameView.setText(map.get("name")
				.toString());
		return convertView;
	}

}
