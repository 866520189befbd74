// Stand-in for AChartEngine's XYSeriesRenderer (outside chart library that can't be had here): colour, point style, line width.
package org.achartengine.c;

import org.achartengine.renderer.SimpleSeriesRenderer;

public class f extends SimpleSeriesRenderer {
	private org.achartengine.a.i pointStyle;
	private boolean fillPoints;
	private float lineWidth = 1;

	public void a(int color) {
		setColor(color);
	}

	public void a(org.achartengine.a.i pointStyle) {
		this.pointStyle = pointStyle;
	}

	public org.achartengine.a.i getPointStyle() {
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
