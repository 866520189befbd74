// Stand-in for AChartEngine's AbstractChart (outside chart library that can't be had here): a chart that draws itself.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class AbstractChart {
	public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);
}
