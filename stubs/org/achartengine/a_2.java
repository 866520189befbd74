// Stand-in for AChartEngine's ChartFactory (outside chart library that can't be had here): wraps a bar or time chart in a view.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.XYChart;

public class a_2 {
	public static GraphicalView a(Context context, org.achartengine.b.d dataset, org.achartengine.c.d renderer, org.achartengine.a.c type) {
		return new GraphicalView(context, new XYChart(dataset, renderer, true));
	}

	public static GraphicalView a(Context context, org.achartengine.b.d dataset, org.achartengine.c.d renderer, String format) {
		return new GraphicalView(context, new XYChart(dataset, renderer, false));
	}
}
