// Stand-in for AChartEngine's XYMultipleSeriesDataset (outside chart library that can't be had here).
package org.achartengine.model;

import java.util.ArrayList;

public class XYMultipleSeriesDataset {
	private final ArrayList<XYSeries> series = new ArrayList<XYSeries>();

	public void addSeries(XYSeries s) {
		series.add(s);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
