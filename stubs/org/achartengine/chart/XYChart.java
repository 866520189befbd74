// Stand-in for AChartEngine's bar and time charts (outside chart library that can't be had here):
// draws each series as bars or as a line with points, inside the renderer's axis ranges.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * In AChartEngine, bar and time charts are separate subclasses of an abstract XYChart. This stub
 * is one concrete class switched by a flag. It draws only the axes, the chart title joined to the
 * y title, and the series. Each series is drawn as bars with their x text labels, or as lines with
 * circle points. Unlike the library, it draws no numeric axis labels and no legend.
 */
public class XYChart extends AbstractChart {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final boolean bars;

	public XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, boolean bars) {
		this.dataset = dataset;
		this.renderer = renderer;
		this.bars = bars;
	}

	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}

	public XYMultipleSeriesRenderer getRenderer() {
		return renderer;
	}

	public boolean isBarChart() {
		return bars;
	}

	@Override
	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(renderer.getBackgroundColor());
		canvas.drawRect(x, y, x + width, y + height, paint);
		int[] m = renderer.getMargins();
		paint.setColor(Color.LTGRAY);
		paint.setTextSize(renderer.getLabelsTextSize());
		float left = x + m[1], top = y + m[0], right = x + width - m[3];
		float bottom = y + height - m[2] - (bars ? paint.getTextSize() : 0); // bars keep a row for their labels
		canvas.drawText(renderer.getChartTitle() + " " + renderer.getYTitle(), left, top - 4, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);

		double minX = renderer.getXAxisMin(), maxX = renderer.getXAxisMax();
		double minY = renderer.getYAxisMin(), maxY = renderer.getYAxisMax();
		if (!(maxX > minX)) {
			minX = Double.MAX_VALUE;
			maxX = -Double.MAX_VALUE;
			for (int s = 0; s < dataset.getSeriesCount(); s++) {
				XYSeries series = dataset.getSeriesAt(s);
				for (int i = 0; i < series.getItemCount(); i++) {
					minX = Math.min(minX, series.getX(i));
					maxX = Math.max(maxX, series.getX(i));
				}
			}
			if (minX > maxX) return;
			if (maxX == minX) maxX = minX + 1;
		}
		if (!(maxY > minY)) {
			minY = 0;
			maxY = 1;
		}
		if (bars) {
			minX -= 0.5;
			maxX += 0.5;
		}
		float xScale = (float) ((right - left) / (maxX - minX));
		float yScale = (float) ((bottom - top) / (maxY - minY));

		canvas.save();
		canvas.clipRect(left, top - 1, right, y + height);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(s);
			paint.setColor(r.getColor());
			paint.setStrokeWidth(r.getLineWidth());
			float lastX = 0, lastY = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				float px = left + (float) (series.getX(i) - minX) * xScale;
				float py = bottom - (float) (series.getY(i) - minY) * yScale;
				if (bars) {
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(px - xScale * 0.3f, py, px + xScale * 0.3f, bottom, paint);
					String label = renderer.getXTextLabel(series.getX(i));
					if (label != null) canvas.drawText(label, px, bottom + paint.getTextSize(), paint);
				} else {
					if (i > 0) canvas.drawLine(lastX, lastY, px, py, paint);
					if (r.getPointStyle() != null) {
						paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
						canvas.drawCircle(px, py, r.getLineWidth() * 2, paint);
					}
				}
				lastX = px;
				lastY = py;
			}
		}
		canvas.restore();
		paint.setTextAlign(Paint.Align.LEFT);
	}
}
