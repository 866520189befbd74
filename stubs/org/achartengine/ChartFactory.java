// Stand-in for AChartEngine's ChartFactory (outside chart library that can't be had here): wraps a bar or time chart in a view.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
	public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		return new GraphicalView(context, new XYChart(dataset, renderer, true));
	}

	/**
	 * Ignores format, which AChartEngine uses for date labels.
	 */
	public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String format) {
		return new GraphicalView(context, new XYChart(dataset, renderer, false));
	}
}
