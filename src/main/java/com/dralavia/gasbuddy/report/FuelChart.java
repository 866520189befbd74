/*
 * Draws a time chart of per-fill-up values for the default car: the jjkl column converted with
 * UnitConverter.convertConsumption in mode 0, or add_capacity converted with convertVolume in mode
 * 1. getEconomyChart and getCapacityChart set mode and call buildChart, which passes
 * buildDataset() and buildRenderer() as arguments; Java evaluates them left to right, so the
 * dataset fills values before configureRenderer reads it for the Y range. period picks the X
 * window and label count, and in period 0 configureRenderer also rewrites startTime and endTime.
 */
package com.dralavia.gasbuddy.report;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;

import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;
import com.dralavia.gasbuddy.backup.UnitConverter;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public final class FuelChart {
	private Context context;
	private float density = 1f;
	private long startTime = 0;
	private long endTime = 0;
	/**
	 * 0 selects the jjkl column and 1 the add_capacity column; only the two public getters set it.
	 */
	private int mode = 0;
	
	private final int baseIndex = 0;
	private final int stepIndex = 1;
	
	private int period = 0;

	/**
	 * Period 0 with both times zero: every fill-up is queried, and the X axis later shows the last
	 * six months.
	 */
	public FuelChart(Context context)
	{
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
		period = 0;

		startTime = 0;
		endTime = 0;
	}

	/**
	 * A non-zero range limits the query to add_time between startTime and endTime inclusive;
	 * period sets how many X labels that range gets.
	 */
	public FuelChart(Context context, int period, long startTime, long endTime)
	{
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
		this.period = period;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public final GraphicalView getEconomyChart() {
		mode = 0;
		return this.buildChart();
	}

	public final GraphicalView getCapacityChart() {
		mode = 1;
		return this.buildChart();
	}

	private GraphicalView buildChart() {
		if(period == 1){
			return ChartFactory.getTimeChartView(context, buildDataset(), 
					buildRenderer(),"");
		}
		else if(period == 2){
			return ChartFactory.getTimeChartView(context, buildDataset(), 
					buildRenderer(),"");
		}
		else return ChartFactory.getTimeChartView(context, buildDataset(), buildRenderer(), "");
	}
	
	/**
	 * Holds the positive values from the last buildDataset call; configureRenderer reads them for
	 * the Y range.
	 */
	private ArrayList values = new ArrayList();
	private XYMultipleSeriesDataset buildDataset() {
        Cursor c = null;
        SQLiteDatabase db = null;
        GasDatabaseHelper gasDatabaseHelper = null;
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		values.clear();
		HashMap m = new HashMap();
        try {
			gasDatabaseHelper = new GasDatabaseHelper(context);
			db = gasDatabaseHelper.getReadableDatabase();
            // Both bounds zero queries all rows for the car; otherwise both ends of the range are
            // inclusive.
            switch (mode) {
                case 0:
                    if (startTime == 0 && endTime == 0) {
                        c = db.rawQuery(
                                "select add_time,jjkl from fill_up_info where car_id=" + CommonUtils.defaultCarId,null);
                    } else {
                        c = db.rawQuery(
                       		 "select add_time,jjkl from fill_up_info where car_id=" + CommonUtils.defaultCarId +	" and add_time>="+startTime+" and add_time<="+endTime,null);
                    }
                    break;
                case 1:
                    if (startTime == 0 && endTime == 0) {
                        c = db.rawQuery(
                                "select add_time,add_capacity from fill_up_info where car_id=" + CommonUtils.defaultCarId,null);
                    } else {
                        c = db.rawQuery(
                        		 "select add_time,add_capacity from fill_up_info where car_id=" + CommonUtils.defaultCarId +	" and add_time>="+startTime+" and add_time<="+endTime,null);
                    }
                    break;
                default:
                	break;
            }
			while (c.moveToNext()) {
				float f = 0;
				// add_time is passed to java.sql.Date as milliseconds since the epoch.
				long l = c.getLong(0);
                switch (mode) {
                case 0:
                	f = UnitConverter.convertConsumption(c.getFloat(1));
                	break;
                case 1:
                	f = UnitConverter.convertVolume(c.getFloat(1), false);
                	break;
                default:
                	break;
                }
				// Zero and negative values are dropped from both the plot and the Y range. Rows
				// that share an add_time keep only the last value in m, while values keeps them
				// all, so the Y range can cover a point that is not plotted.
				if(f > 0){
					m.put(new Date(l), f);
					values.add(f);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(context, "LineChartView/updateDataSet", e);
		} finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (gasDatabaseHelper != null) {
            	gasDatabaseHelper.close();
            }
        }
		String legendName = "";
        TimeSeries series;
        switch (mode) {
            case 0:
            	legendName = UnitConverter.unitSuffixes[CommonUtils.mpgUnit];
            	break;
            case 1:
            	legendName = UnitConverter.unitVolumeNames[CommonUtils.mpgUnit];
            	break;
            default:
            	break;
		}
		series = new TimeSeries(legendName);
		// m is a HashMap, so points are added in no particular date order.
		for(Iterator iter = m.keySet().iterator();iter.hasNext();){
			Date date = (Date) iter.next();
			series.add(date, (Float) m.get(date));
		}
		// With no data a single point at time 0 and value -1 is added; configureRenderer keeps
		// yMin at 0 or above, so the point lies below the visible axis.
		if(m.size() <= 0) series.add(0, -1);
		dataset.addSeries(series);
		return dataset;
	}
	
	private XYMultipleSeriesRenderer buildRenderer() {

		int left_space = 10;
		int val_space =10;

		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.e(left_space * density);
		renderer.setLabelsTextSize(12 * density);
		renderer.b(val_space * density);
		renderer.c(val_space * density);
		renderer.g(4 * density);

		// Titles and the Y unit follow mode, with the unit arrays indexed by the current mpgUnit.
		switch(mode) {
        case 0:
        	renderer.setChartTitle(context.getString(R.string.home_economy) + "  ");
        	renderer.setYTitle(context.getString(R.string.jjkl_units) + ":" + UnitConverter.unitSuffixes[CommonUtils.mpgUnit]);
			break;
		case 1:
			renderer.setChartTitle(context.getString(R.string.report_chart_capacity) + "  ");
			renderer.setYTitle(context.getString(R.string.jjkl_units) + ":" + UnitConverter.unitVolumeCodes[CommonUtils.mpgUnit]);
			break;
		default:
			break;
		}
        renderer.setXTitle(context.getString(R.string.date));
        renderer.b("yyyy");
        renderer.al();
        renderer.k();
        renderer.i();
        renderer.g();
        renderer.setBackgroundColor(Color.parseColor(context.getString(R.color.main_color)));
        renderer.setMargins(new int[]{(int)(20*density), (int)(20*density), (int)(-2*density), (int)(val_space * density)});
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.ag();
        XYSeriesRenderer r = new XYSeriesRenderer();
        
        r.setColor(Color.WHITE);
        r.setPointStyle(PointStyle.CIRCLE);
        r.setFillPoints(true);
        
        r.setLineWidth(2f * density);
        
        renderer.addSeriesRenderer(r);

        configureRenderer(renderer);
        renderer.r();

		return renderer;
	}
	
	private void configureRenderer(XYMultipleSeriesRenderer renderer) {
        for (int i = 0; i < renderer.getSeriesRendererCount(); i++) {
            ((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
        }
        // Y axis range: values padded by 2, span rounded up to a multiple of 5
        int yMax = 10;
        int yMin = 0;
        if(values != null && values.size() != 0){
        	float sorted[] = new float[values.size()];
        	for(int i=0;i<values.size();i++){
        		sorted[i] = (Float) values.get(i);
        	}
        	Arrays.sort(sorted);
        	// The cast truncates toward zero, so a smallest value of 1.5 gives yMin 0. Example:
        	// values from 5.2 to 9.8 give yMin 3 and yMax 11; the span 8 leaves 3, so yMax becomes
        	// 11 - 3 + 5 = 13. With no values the axis stays 0..10.
        	yMin = (int) (sorted[0]-2);
        	yMax = (int) (sorted[sorted.length-1]+2);
        	if(yMin < 0) yMin = 0;
        	if((yMax-yMin)%5 != 0) yMax = yMax -(yMax-yMin)%5+5;
        }
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setYLabels(5);
        switch(period) {
            // Period 0 ignores the given range. X runs from the first of the month five months
            // back to 23:59 on the last day of the current month. startTime is reset to 0 and
            // endTime is set to that end, and later buildDataset calls on this object use these as
            // their query range.
            case 0:
                startTime = 0;
                Calendar last = Calendar.getInstance();
                last.setTimeInMillis(System.currentTimeMillis());
                last.add(Calendar.MONTH, -5);
                Calendar temp = Calendar.getInstance();
                temp.set(last.get(Calendar.YEAR), last.get(Calendar.MONTH), 1, 0, 0);
                renderer.setXAxisMin(temp.getTimeInMillis());
                last.setTimeInMillis(System.currentTimeMillis());
                temp.set(last.get(Calendar.YEAR), last.get(Calendar.MONTH), last.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59);
                endTime = temp.getTimeInMillis();
                renderer.setXAxisMax(endTime);
                renderer.setXLabels(6);
                break;
        	// Periods 1 to 5 show the given range and differ only in label count (7, 15, 3, 6, 12)
        	// and, for 5, one extra renderer call; any other period sets no X range.
        	case 1:
				renderer.setXAxisMin(startTime);
                renderer.setXAxisMax(endTime);
                renderer.setXLabels(7);
        		break;
        	case 2:
				renderer.setXAxisMin(startTime);
                renderer.setXAxisMax(endTime);
                renderer.setXLabels(15);
        		break;
			case 3:
				renderer.setXAxisMin(startTime);
                renderer.setXAxisMax(endTime);
                renderer.setXLabels(3);
				break;
			case 4:
				renderer.setXAxisMin(startTime);
                renderer.setXAxisMax(endTime);
                renderer.setXLabels(6);
				break;
			case 5:
				renderer.setXAxisMin(startTime);
                renderer.setXAxisMax(endTime);
                renderer.setXLabels(12);
                renderer.ap();
				break;
        	default:
        		break;
        }
		// Uses the fields as updated above, so in period 0 this range starts at 0 rather than at
		// the X axis minimum.
		renderer.a(new double[] {startTime, endTime, yMin, yMax});
		renderer.a(true);
    }
}
