// Stand-in for AChartEngine's BarChart.Type (outside chart library that can't be had here).
package org.achartengine.chart;

public class BarChart {
	public enum Type {
		DEFAULT
	}
}
