// Stand-in for AChartEngine's XYSeriesRenderer (outside chart library that can't be had here): colour, point style, line width.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
	private PointStyle pointStyle;
	private boolean fillPoints;
	private float lineWidth = 1;

	public void a(int color) {
		setColor(color);
	}

	public void a(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	public PointStyle getPointStyle() {
		return pointStyle;
	}

	public void t() {
		fillPoints = true;
	}

	public boolean isFillPoints() {
		return fillPoints;
	}

	public void b(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public float getLineWidth() {
		return lineWidth;
	}
}
