// Stand-in for AChartEngine's TimeSeries (outside chart library that can't be had here): x is the time in milliseconds.
package org.achartengine.model;

import java.util.Date;

public class TimeSeries extends XYSeries {
	public TimeSeries(String title) {
		super(title);
	}

	public void add(Date date, double value) {
		add(date.getTime(), value);
	}
}
