/*
 * Caches a recycled service row's name, state and background views, so getView rebinds them
 * without lookups.
 */
package com.dralavia.gasbuddy.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class ServiceViewHolder {
	TextView nameView;
	TextView stateView;
	RelativeLayout backgroundView;

	final ServiceListAdapter serviceListAdapter;

	ServiceViewHolder(ServiceListAdapter serviceListAdapter) {
		this.serviceListAdapter = serviceListAdapter;
	}
}
