// Stand-in for AChartEngine's DefaultRenderer (outside chart library that can't be had here):
// keeps the series renderers, margins and text size; look-only settings are stored under the caller's method name.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.HashMap;

public class DefaultRenderer {
	private final ArrayList<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	private int[] margins = { 20, 30, 10, 20 };
	private float textSize = 12;
	protected final HashMap<String, Object> settings = new HashMap<String, Object>();

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public int[] getMargins() {
		return margins;
	}

	public void setLabelsTextSize(float size) {
		textSize = size;
	}

	public float getLabelsTextSize() {
		return textSize;
	}

	public void b(float size) {
		settings.put("b", size);
	}

	public void c(float size) {
		settings.put("c", size);
	}

	public void d(float size) {
		settings.put("d", size);
	}

	public void o() {
		settings.put("o", true);
	}

	public void u() {
		settings.put("u", true);
	}

	public void E() {
		settings.put("E", true);
	}
}
