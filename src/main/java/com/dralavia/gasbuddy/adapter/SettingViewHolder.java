package com.dralavia.gasbuddy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a recycled settings row's title, icon and arrow views, so getView rebinds them without
 * lookups.
 */
final class SettingViewHolder {
	TextView titleView;
	ImageView iconView;
	ImageView arrowView;

	final SettingListAdapter settingListAdapter;

	SettingViewHolder(SettingListAdapter settingListAdapter) {
		this.settingListAdapter = settingListAdapter;
	}
}
