// Stand-in for AChartEngine's XYMultipleSeriesDataset (outside chart library that can't be had here).
package org.achartengine.b;

import java.util.ArrayList;

public class d {
	private final ArrayList<e> series = new ArrayList<e>();

	public void a(e s) {
		series.add(s);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public e getSeriesAt(int index) {
		return series.get(index);
	}
}
