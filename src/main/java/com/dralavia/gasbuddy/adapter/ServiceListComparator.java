/*
 * Orders service items by descending state, so red sorts before green and green before gray.
 */
package com.dralavia.gasbuddy.adapter;

import java.util.Comparator;

final class ServiceListComparator implements Comparator {
	// higher state first
	public final int compare(Object lhs, Object rhs) {
		ServiceItem _lhs = (ServiceItem) lhs;
		ServiceItem _rhs = (ServiceItem) rhs;
		if (_lhs.getState() == _rhs.getState()) {
			return 0;
		}
		return _lhs.getState() < _rhs.getState() ? 1 : -1;
	}
}
