// Stand-in for AChartEngine's CategorySeries (outside chart library that can't be had here): the slices of a pie.
package org.achartengine.model;

import java.util.ArrayList;

public class CategorySeries {
	private final String title;
	private final ArrayList<String> categories = new ArrayList<String>();
	private final ArrayList<Double> values = new ArrayList<Double>();

	public CategorySeries(String title) {
		this.title = title;
	}

	public void add(String category, double value) {
		categories.add(category);
		values.add(value);
	}

	public String getTitle() {
		return title;
	}

	public int getItemCount() {
		return values.size();
	}

	public String getCategory(int index) {
		return categories.get(index);
	}

	public double getValue(int index) {
		return values.get(index);
	}
}
