/*
 * Shows a list of settings rows, each described by a HashMap. The map holds an icon resource under
 * img, a string resource under title, and an optional is_pop flag. Rows are recycled through a
 * holder kept in the view's tag, and each row id is simply its position.
 */
package com.dralavia.gasbuddy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavia.gasbuddy.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class SettingListAdapter extends BaseAdapter {
	private ArrayList items;
	private Context context;

	public SettingListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		SettingViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflator = LayoutInflater.from(context);
			convertView = inflator.inflate(R.layout.setting_list_item, null);
			holder = new SettingViewHolder(this);
			holder.iconView = (ImageView) convertView.findViewById(R.id.setting_img);
			holder.titleView = (TextView) convertView.findViewById(R.id.setting_title);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.bt_more);
			convertView.setTag(holder);
		} else {
			holder = (SettingViewHolder) convertView.getTag();
		}
		HashMap item = (HashMap) items.get(position);
		// img must be present, because unboxing a null Integer throws. A value of 0 hides the icon
		// and removes its space from the row.
		int icon = (Integer) item.get("img");
		if (icon != 0) {
			holder.iconView.setVisibility(View.VISIBLE);
			holder.iconView.setBackgroundResource(icon);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}

		holder.arrowView.setBackgroundResource(R.drawable.arrow_right_samll);
		Integer isPop = (Integer) item.get("is_pop");
		// A missing is_pop counts the same as 0. INVISIBLE, unlike GONE, keeps the arrow's space
		// in the layout.
		if (isPop != null && isPop == 1) {
			holder.arrowView.setVisibility(View.VISIBLE);
		} else {
			holder.arrowView.setVisibility(View.INVISIBLE);
		}
		// title holds a string resource id, so the Integer cast selects setText(int) and the text
		// is resolved from resources.
		holder.titleView.setText((Integer) item.get("title"));

		return convertView;
	}

}
