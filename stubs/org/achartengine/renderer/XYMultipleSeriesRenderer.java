// Stand-in for AChartEngine's XYMultipleSeriesRenderer (outside chart library that can't be had here):
// keeps titles, axis ranges, x labels and background colour for drawing; look-only settings are stored by method name.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.HashMap;

/**
 * AChartEngine's renderer uses settings such as setXLabelsAlign, setYLabelsAlign, setXLabels and
 * setYLabels to lay out axis labels. This stub only records them in the shared settings map,
 * together with the short-named methods. XYChart never reads that map.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {
	private String chartTitle = "";
	private String xTitle = "";
	private String yTitle = "";
	private double xMin = Double.NaN;
	private double xMax = Double.NaN;
	private double yMin = Double.NaN;
	private double yMax = Double.NaN;
	private int backgroundColor = Color.BLACK;
	private final HashMap<Double, String> xTextLabels = new HashMap<Double, String>();

	public void setChartTitle(String title) {
		chartTitle = title;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public String getYTitle() {
		return yTitle;
	}

	public void setXAxisMin(double min) {
		xMin = min;
	}

	public double getXAxisMin() {
		return xMin;
	}

	public void setXAxisMax(double max) {
		xMax = max;
	}

	public double getXAxisMax() {
		return xMax;
	}

	public void setYAxisMin(double min) {
		yMin = min;
	}

	public double getYAxisMin() {
		return yMin;
	}

	public void setYAxisMax(double max) {
		yMax = max;
	}

	public double getYAxisMax() {
		return yMax;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public String getXTextLabel(double x) {
		return xTextLabels.get(x);
	}

	public void setXLabelsAlign(Paint.Align align) {
		settings.put("setXLabelsAlign", align);
	}

	public void setYLabelsAlign(Paint.Align align) {
		settings.put("setYLabelsAlign", align);
	}

	public void b(String format) {
		settings.put("b(String)", format);
	}

	public void a(double[] limits) {
		settings.put("a(double[])", limits);
	}

	public void a(boolean value) {
		settings.put("a(boolean)", value);
	}

	public void setXLabels(int count) {
		settings.put("setXLabels", count);
	}

	public void setYLabels(int count) {
		settings.put("setYLabels", count);
	}

	public void e(float size) {
		settings.put("e", size);
	}

	public void f(float size) {
		settings.put("f", size);
	}

	public void g(float size) {
		settings.put("g", size);
	}

	public void g() {
		settings.put("g()", true);
	}

	public void i() {
		settings.put("i", true);
	}

	public void k() {
		settings.put("k", true);
	}

	public void r() {
		settings.put("r", true);
	}

	public void aa() {
		settings.put("aa", true);
	}

	public void ag() {
		settings.put("ag", true);
	}

	public void ai() {
		settings.put("ai", true);
	}

	public void al() {
		settings.put("al", true);
	}

	public void ap() {
		settings.put("ap", true);
	}
}
