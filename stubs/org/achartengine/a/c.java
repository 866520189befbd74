// Stand-in for AChartEngine's BarChart.Type (outside chart library that can't be had here).
package org.achartengine.a;

public enum c {
	DEFAULT
}
