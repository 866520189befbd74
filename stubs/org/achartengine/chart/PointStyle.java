// Stand-in for AChartEngine's PointStyle (outside chart library that can't be had here).
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
