/*
 * Builds a bar chart of monthly spending for the default car from DatabaseUtil totals. buildChart
 * pre-fills seven zero months around the current one, overwrites or extends them with sums for
 * each month of the requested range, sorts the result into monthlyCosts and plots each month at
 * its position. configureRenderer reads monthlyCosts for the Y ceiling and X labels, so it must
 * run after the map is filled. The view is kept in chart for getChartView.
 */
package com.dralavia.gasbuddy.report;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;
import com.dralavia.gasbuddy.backup.DatabaseUtil;
import com.dralavia.gasbuddy.backup.DateUtil;
import com.dralavia.gasbuddy.backup.UnitConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public final class CostChart {
	private DatabaseUtil stats;
	private Context context;
	private long startTime;
	private long endTime;
	/**
	 * Maps a yyyy-MM key to a Float cost and is in date order after buildChart; a key's position
	 * is its bar's X index.
	 */
	private LinkedHashMap monthlyCosts = new LinkedHashMap();
	
	private float density = 1;
	private GraphicalView chart;
 	public CostChart(Context context, DatabaseUtil stats, long startTime, long endTime) {
		this.context = context;
		this.stats = stats;
		this.startTime = startTime;
		this.endTime = endTime;
		density = context.getResources().getDisplayMetrics().density;
	}
	
	public final GraphicalView buildChart() {

		int left_space = 10;
		int val_space = 10;
		// With the current month as M, the pre-filled keys run from M-5 to M+1.
		int barNumber = 7;

		int carId = CommonUtils.defaultCarId;
		LinkedHashMap m = new LinkedHashMap();
		// pre-fill the months around the current one with zero cost
		Calendar monthCalendar = Calendar.getInstance();
		monthCalendar.setTimeInMillis(System.currentTimeMillis());
		monthCalendar.set(monthCalendar.get(Calendar.YEAR), monthCalendar.get(Calendar.MONTH), 1, 0, 0);
		monthCalendar.add(Calendar.MONTH, -5);
		for (int i = 0; i < barNumber; i++) {
			m.put(formatMonth(monthCalendar.getTimeInMillis()), 0.0f);
			Log.e("time", DateUtil.formatDate(context, monthCalendar.getTimeInMillis())+"");
			monthCalendar.add(Calendar.MONTH, 1);
			monthCalendar.setTimeInMillis(monthCalendar.getTimeInMillis());
		}
		// Both bounds zero means the whole history, from the car's first use to now. The loop
		// below also advances the startTime field, leaving it at the first month boundary at or
		// past endTime.
		if(startTime == 0 && endTime == 0){
			endTime = System.currentTimeMillis();
			startTime = stats.getFirstUseTime(carId);
		}
		float totalCost = 0;
		Calendar calendar = Calendar.getInstance();
		boolean flag;
		// A do-while, so one month is summed even when startTime is already at or past endTime.
		do{
			calendar.setTimeInMillis(startTime);
			calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
			calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			// startTime is snapped to the first of its month, and the point one month later is the
			// upper bound for the three cost queries.
			startTime = calendar.getTimeInMillis();
			calendar.add(Calendar.MONTH, 1);
			long startTime1 = calendar.getTimeInMillis();
			
			totalCost = 0;
			totalCost += stats.getAllGasCost(carId, startTime, startTime1);
			totalCost += stats.getAllRemindCost(carId, startTime, startTime1);
			totalCost += stats.getAllExpensesCost(carId, startTime, startTime1);
			// Pre-filled months are overwritten in place and other months are appended, so the map
			// is not in date order yet.
			m.put(formatMonth(startTime), totalCost);
			startTime = startTime1;
			flag = startTime < endTime;
		}while(flag);
		
		monthlyCosts.clear();
		// Keys are parsed back to millis and sorted; for example, months before M-5, which the
		// loop appended last, move to the front.
		long times[] = new long[m.size()];
		int k = 0;
		for(Iterator iter = m.keySet().iterator();iter.hasNext();){
			String month = (String) iter.next();
			times[k++] = parseMonth(month);
		}
		Arrays.sort(times);
		for(int j=0; j<times.length; j++){
			String month = formatMonth(times[j]);
			monthlyCosts.put(month, (Float)m.get(month));
		}
		
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries s1 = new XYSeries(context.getString(R.string.costs));
		int n=0;
		for (Iterator iter = monthlyCosts.keySet().iterator();iter.hasNext();n++){
			String month = (String) iter.next();
			// X is the month's position; Y is its cost after roundToScale with scale 0, cast to
			// int.
			s1.add(n, (int) CommonUtils.roundToScale(0,((Float) monthlyCosts.get(month)).floatValue()));
		}
		if(monthlyCosts.size() <= 0) s1.add(0, 0);
		
		dataset.addSeries(s1);

		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.e(left_space * density);
		renderer.setLabelsTextSize(12 * density);
		renderer.b(val_space * density);
		renderer.c(10 * density);
		renderer.g(4 * density);
		renderer.setChartTitle(context.getString(R.string.costs));
		renderer.setYTitle(context.getString(R.string.money_units)+":"+UnitConverter.currencySymbols[CommonUtils.moneyUnit]);
		renderer.setXTitle(context.getString(R.string.date));
		renderer.al();
		renderer.k();
		renderer.i();
		renderer.g();
		renderer.setBackgroundColor(Color.parseColor(context.getString(R.color.main_color)));
		renderer.setMargins(new int[] { (int) (left_space * density),
				(int) (24 * density), (int) (4 * density),
				(int) (10 * density) });
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.ag();
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.WHITE);
		renderer.addSeriesRenderer(r);
		configureRenderer(renderer);

		renderer.r();
		renderer.f(12 * density);

		renderer.aa();

		chart = ChartFactory.getBarChartView(context, dataset,
				renderer, BarChart.Type.DEFAULT);
		return chart;
	}

	public final GraphicalView getChartView() {
		return chart;
	}
	
	private void configureRenderer(XYMultipleSeriesRenderer renderer) {
		for (int i = 0; i < renderer.getSeriesRendererCount(); i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
		}
		
		// Y axis top: largest cost plus headroom, rounded up to a multiple of 6
		int max = 12;
		if(monthlyCosts != null && monthlyCosts.size() != 0){
			float costs[] = new float[monthlyCosts.size()];
			int k = 0;
			for(Iterator iter = monthlyCosts.keySet().iterator();iter.hasNext();){
				String month = (String) iter.next();
				costs[k++] = (Float) monthlyCosts.get(month);
			}
			Arrays.sort(costs);
			// Dividing by 0.8 adds 25% headroom and 1 is added before truncating; the result is
			// raised to a multiple of 6 to match the six Y labels. Example: a largest cost of 50
			// gives 63.5, truncated to 63, and 63 % 6 = 3 raises it to 66. With no months the
			// ceiling stays 12.
			max = (int) (costs[costs.length-1]*100/80+1);
			int min =0;
			if((max+min)%6 != 0) max = max +(6 - (max+min)%6);
		}
		
		Log.e("min", 0+"..."+max);

		renderer.setYAxisMin(0);
		renderer.setYAxisMax(max);
		renderer.setYLabels(6);
		for(int i=0,k=0; i<monthlyCosts.size() && k<monthlyCosts.size();i++){
			renderer.addXTextLabel(i, (String)monthlyCosts.keySet().toArray()[i]);
			k++;
		}
		renderer.setXLabels(6);
		int scrollFrom = 6;
		// With more than six months the first view shows only the last seven bars: for 10 months,
		// indices 3 to 9.
		if(monthlyCosts.size() > scrollFrom){
			renderer.setXAxisMin(monthlyCosts.size()-1-scrollFrom);
			renderer.setXAxisMax(monthlyCosts.size()-1);
		}
		renderer.ai();

		renderer.a(new double[] { 0, monthlyCosts.size(), 0, max });

		renderer.a(false);
	}
	
	private static String formatMonth(long time){		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
		Date date = new Date();
		date.setTime(time);
		return df.format(date);
	}
	
	/**
	 * Inverse of formatMonth, giving local midnight on the month's first day; parse failures are
	 * printed and sent to CrashReporter.report.
	 */
	private static long parseMonth(String month){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
		Date date = null;
		try {
			date = df.parse(month);
		} catch (ParseException e) {
			e.printStackTrace();
			CrashReporter.report(e);
		}
		return date.getTime();
	}
}
