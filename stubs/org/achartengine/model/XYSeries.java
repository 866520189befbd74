// Stand-in for AChartEngine's XYSeries (outside chart library that can't be had here): points kept in x order.
package org.achartengine.model;

import java.util.ArrayList;

public class XYSeries {
	private final String title;
	private final ArrayList<Double> xs = new ArrayList<Double>();
	private final ArrayList<Double> ys = new ArrayList<Double>();

	public XYSeries(String title) {
		this.title = title;
	}

	public void add(double x, double y) {
		int i = xs.size();
		while (i > 0 && xs.get(i - 1) > x) i--;
		xs.add(i, x);
		ys.add(i, y);
	}

	public String getTitle() {
		return title;
	}

	public int getItemCount() {
		return xs.size();
	}

	public double getX(int index) {
		return xs.get(index);
	}

	public double getY(int index) {
		return ys.get(index);
	}
}
