/*
 * Caches a recycled car row's name view so rebinding skips lookups.
 */
package com.dralavia.gasbuddy.adapter;

import android.widget.TextView;

final class CarViewHolder {
	TextView nameView;
	
	final CarListAdapter carListAdapter;
	
	CarViewHolder(CarListAdapter carListAdapter){
		this.carListAdapter= carListAdapter;
	}
}
