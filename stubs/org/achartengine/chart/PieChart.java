// Stand-in for AChartEngine's PieChart (outside chart library that can't be had here): one slice per value, in its renderer's colour.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/**
 * Unlike AChartEngine's PieChart, this stub draws only the filled slices. It draws no labels,
 * legend or title.
 */
public class PieChart extends AbstractChart {
	private final CategorySeries dataset;
	private final DefaultRenderer renderer;

	public PieChart(CategorySeries dataset, DefaultRenderer renderer) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public CategorySeries getDataset() {
		return dataset;
	}

	@Override
	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		double total = 0;
		for (int i = 0; i < dataset.getItemCount(); i++) total += dataset.getValue(i);
		if (total <= 0) return;
		float radius = Math.min(width, height) * 0.45f;
		RectF oval = new RectF(x + width / 2f - radius, y + height / 2f - radius, x + width / 2f + radius, y + height / 2f + radius);
		paint.setStyle(Paint.Style.FILL);
		float angle = -90;
		for (int i = 0; i < dataset.getItemCount(); i++) {
			float sweep = (float) (dataset.getValue(i) * 360 / total);
			paint.setColor(renderer.getSeriesRendererAt(i).getColor());
			canvas.drawArc(oval, angle, sweep, true, paint);
			angle += sweep;
		}
	}
}
