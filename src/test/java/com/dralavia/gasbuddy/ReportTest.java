/*
 * Robolectric tests of the report charts and the statistics screen, for a default car seeded by
 * direct inserts. addRecords writes four fill-ups, two expenses and one service. It then builds
 * GasActivity so each fill-up's economy exists before ReportChartActivity is built and kept in
 * chart. The remaining helpers read that activity's chart view, its dataset and its bottom legend.
 * Expected totals come from the fixed data: gas 60+64+80+45=249, expenses 300+20=320, service 80.
 */
package com.dralavia.gasbuddy;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.DatabaseUtil;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;
import com.dralavia.gasbuddy.report.ReportActivity;

import org.achartengine.GraphicalView;
import org.achartengine.chart.PieChart;
import org.achartengine.chart.XYChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// The car is in US units (miles, gallons, MPG, $); the database keeps km and litres.
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
	/**
	 * Factors for expected values: km/L to MPG, and litres per US gallon. For example, 12.5 km/L
	 * gives 29.40 MPG and 40 L is 10.57 gallons.
	 */
	private static final float MPG_PER_KML = 2.352146f, LITRES_PER_GAL = 3.7854118f;
	/**
	 * Times of the oldest and newest fill-ups, set by addRecords and used by the date and interval
	 * assertions.
	 */
	private long t1, t4;
	private ReportChartActivity chart;

	@Before
	public void setUp() {
		BaseActivity.databaseUtil = new DatabaseUtil(RuntimeEnvironment.getApplication());
		BaseActivity.databaseUtil.addDefaultCar();
		BaseActivity.databaseUtil.loadDefaultCarSettings();
		// Set before each test because a static flag keeps its value between tests.
		GasActivity.isRefreshNeeded = true;
	}

	// fill-ups 3, 2 and 1 months back and 2 minutes ago; expenses 2 months back and now; a service 1 month back
	private void addRecords() {
		long now = System.currentTimeMillis();
		// Noon on the 10th of the month three back.
		t1 = month(3, 10);
		// Two minutes ago, so it falls inside the one-week range and the current month.
		t4 = now - 120000;
		insert("fill_up_info", "add_time", t1, "odometer", 10000, "add_capacity", 40, "total_cost", 60);
		insert("fill_up_info", "add_time", month(2, 10), "odometer", 10500, "add_capacity", 40, "total_cost", 64);
		insert("fill_up_info", "add_time", month(1, 10), "odometer", 11100, "add_capacity", 50, "total_cost", 80);
		insert("fill_up_info", "add_time", t4, "odometer", 11500, "add_capacity", 25, "total_cost", 45);
		insert("expense_detail", "add_time", month(2, 15), "expense_type_name", "Insurance", "cost", 300);
		insert("expense_detail", "add_time", now - 60000, "expense_type_name", "Parking", "cost", 20);
		// The new type's id links the service record below to it.
		long type = insert("service_type", "add_date", month(1, 5), "service_type_name", "Oil change");
		insert("service_type_detial", "service_type_id", type, "start_date", month(1, 5), "start_odometer", 11000, "cost", 80);
		Robolectric.buildActivity(GasActivity.class).setup(); // the Gas tab works out each fill-up's economy
		chart = Robolectric.buildActivity(ReportChartActivity.class).setup().get();
	}

	/**
	 * Moves to day 1 before stepping back so the month step cannot clamp; from March 31, for
	 * example, it goes to March 1, then February 1, then the requested day. Minutes and seconds
	 * keep their current values.
	 */
	private static long month(int back, int day) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -back);
		c.set(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, 12);
		return c.getTimeInMillis();
	}

	private static long insert(String table, Object... pairs) {
		ContentValues cv = new ContentValues();
		// Every row is written for the default car, with the remaining values stored as strings.
		cv.put("car_id", CommonUtils.defaultCarId);
		for (int i = 0; i < pairs.length; i += 2) cv.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		SQLiteDatabase db = new GasDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		long id = db.insert(table, null, cv);
		db.close();
		return id;
	}

	private void click(int id) {
		chart.findViewById(id).performClick();
	}

	// the chart shown, drawn once on a canvas
	private GraphicalView shown() {
		// The chart is the first child of report_chart_view. It is measured, laid out and drawn on
		// a 480x320 bitmap so its renderer runs before the dataset and labels are read.
		GraphicalView view = (GraphicalView) ((LinearLayout) chart.findViewById(R.id.report_chart_view)).getChildAt(0);
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 320);
		view.draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)));
		return view;
	}

	private float[] pie() {
		CategorySeries slices = ((PieChart) shown().getChart()).getDataset();
		float[] values = new float[slices.getItemCount()];
		// Slice values in the order the dataset holds them.
		for (int i = 0; i < values.length; i++) values[i] = (float) slices.getValue(i);
		return values;
	}

	private XYSeries series() {
		return ((XYChart) shown().getChart()).getDataset().getSeriesAt(0);
	}

	private String legend() {
		LinearLayout bottom = (LinearLayout) chart.findViewById(R.id.report_chart_bottom_layout);
		StringBuilder s = new StringBuilder();
		// Each legend TextView is followed by a |, giving for example Gas:\n$249|.
		for (int i = 0; i < bottom.getChildCount(); i++) s.append(((TextView) bottom.getChildAt(i)).getText()).append("|");
		return s.toString();
	}

	private static void assertPoints(XYSeries series, float... ys) {
		assertEquals(ys.length, series.getItemCount());
		// Checks the point count first, then each Y within 0.01.
		for (int i = 0; i < ys.length; i++) assertEquals(ys[i], series.getY(i), 0.01);
	}

	@Test
	public void costSharePieAndDetailChoices() {
		addRecords();
		// Gas 249, expenses 320 and service 80, with the gas slice also matched to pie_gas_color.
		assertEquals("[249.0, 320.0, 80.0]", java.util.Arrays.toString(pie()));
		assertEquals("Gas:\n$249|Expenses:\n$320|Service:\n$80|", legend());
		TextView gas = (TextView) ((LinearLayout) chart.findViewById(R.id.report_chart_bottom_layout)).getChildAt(0);
		assertEquals(Color.parseColor(chart.getString(R.color.pie_gas_color)), gas.getCurrentTextColor());

		click(R.id.report_funnel_btn);
		// Item 1 of the funnel dialog splits expenses by type. Slice order is not fixed, so the
		// expected array follows the order in the legend.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		String expenses = legend();
		assertEquals(expenses.indexOf("Insurance") < expenses.indexOf("Parking") ? "[300.0, 20.0]" : "[20.0, 300.0]", java.util.Arrays.toString(pie()));
		assertEquals(true, expenses.contains("Insurance:\n$300|") && expenses.contains("Parking:\n$20|"));

		click(R.id.report_funnel_btn);
		// Item 2 splits services by type; only Oil change has a cost.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("Oil change:\n$80|", legend());
		assertEquals("[80.0]", java.util.Arrays.toString(pie()));
	}

	@Test
	public void monthlyCostBars() {
		addRecords();
		// The change button switches to monthly cost bars.
		click(R.id.report_chart_change_btn);
		// seven months from five back to next month: gas + service + expenses of each
		assertPoints(series(), 0, 0, 60, 64 + 300, 80 + 80, 45 + 20, 0);
		XYChart bars = (XYChart) shown().getChart();
		// Index 2 is three months back, where t1 falls; index 5 is the current month.
		assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date(t1)), bars.getRenderer().getXTextLabel(2));
		assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), bars.getRenderer().getXTextLabel(5));
	}

	@Test
	public void economyAndVolumeLinesInCarUnits() {
		addRecords();
		click(R.id.report_mpg);
		// 500 km on the next 40 L, 600 km on 50 L, 400 km on 25 L: 12.5, 12 and 16 km/L; the newest has none yet
		XYSeries economy = series();
		// The unit title carries a leading space.
		assertEquals(" MPG", economy.getTitle());
		assertPoints(economy, 12.5f * MPG_PER_KML, 12 * MPG_PER_KML, 16 * MPG_PER_KML);
		// Each point's X is the time of the fill-up the distance is measured from, so the first
		// economy point sits at t1.
		assertEquals(t1, economy.getX(0), 0);

		click(R.id.report_gas_capacity);
		XYSeries volume = series();
		assertEquals("Gallon", volume.getTitle());
		// Every fill-up has a volume, so there are four points, against three for economy.
		assertPoints(volume, 40 / LITRES_PER_GAL, 40 / LITRES_PER_GAL, 50 / LITRES_PER_GAL, 25 / LITRES_PER_GAL);
	}

	@Test
	public void dateRangesRedrawTheCurrentChart() {
		addRecords();
		click(R.id.report_one_week);
		// One week keeps only the 45 fill-up and the 20 parking expense; the service slice is 0.
		assertEquals("[45.0, 20.0, 0.0]", java.util.Arrays.toString(pie()));
		click(R.id.report_three_months);
		// Three months drops the first fill-up's 60 (249 - 60 = 189) and keeps the expenses and
		// the service.
		assertEquals("[189.0, 320.0, 80.0]", java.util.Arrays.toString(pie()));
		click(R.id.report_gas_capacity);
		// The chosen range carries over when switching to the volume chart, which now lacks the t1
		// point.
		assertPoints(series(), 40 / LITRES_PER_GAL, 50 / LITRES_PER_GAL, 25 / LITRES_PER_GAL);
		click(R.id.report_one_week);
		assertPoints(series(), 25 / LITRES_PER_GAL);
		click(R.id.report_all);
		assertEquals(4, series().getItemCount());
	}

	@Test
	public void statisticsScreen() {
		addRecords();
		click(R.id.right_button);
		// The right button starts the statistics screen; the recorded intent is replayed to build
		// it.
		Intent intent = shadowOf(chart).getNextStartedActivity();
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
		String[][] expected = {
				{"7146", "Mile"}, // 11500 km
				{"310.7", "Mile"}, // 1500 km over 3 gaps
				{"372.8", "Mile"}, // 600 km
				{"4", "days"},
				{"28.2", " MPG"}, {"37.6", " MPG"}, // 12 and 16 km/L
				{"30.7", " MPG"}, // 1500 km on 25 + 50 + 40 L
				{"$", "249"}, {"$", "649"},
				{"$", "162.2"}, // 649 over 4 months
				{"$", "62.2"}, // 249 over 4 fill-ups
				{"10.2", "gal"}, // 38.75 L
				{"4.6", "Mile/$"}, {"$", "0.2"}, // 932 miles on the $204 before the last fill-up
		};
		int[][] ids = {
				{R.id.report_total_drive_distance, R.id.report_distance_0},
				{R.id.report_plus_oil_average_distance, R.id.report_distance_2},
				{R.id.report_average_max_disance_once_gas, R.id.report_distance_3},
				{R.id.report_total_gas_count, R.id.report_days_unit},
				{R.id.report_max_jjkl, R.id.report_mpg_unit_0}, {R.id.report_min_jjkl, R.id.report_mpg_unit_1},
				{R.id.report_average_jjkl, R.id.report_mpg_unit_2},
				{R.id.report_money_unit_0, R.id.report_add_gas_total_cost}, {R.id.report_money_unit_1, R.id.report_all_toatl_cost},
				{R.id.report_money_unit_2, R.id.report_average_month_cost},
				{R.id.report_money_unit_5, R.id.report_average_money_once_add_gas},
				{R.id.report_average_liter_once_gas, R.id.report_liter_unit_0},
				{R.id.report_odometer_money, R.id.report_odometer_money_unit}, {R.id.report_money_odometer_money_unit, R.id.report_money_odometer},
		};
		for (int i = 0; i < ids.length; i++) {
			for (int j = 0; j < 2; j++) {
				// Each pair is a value view and its unit view, in the order shown on screen; money
				// rows put the unit first.
				assertEquals(expected[i][j], ((TextView) report.findViewById(ids[i][j])).getText().toString());
			}
		}
		// the 3 gaps between the 4 fill-ups, averaged over 3
		float days = Float.parseFloat(((TextView) report.findViewById(R.id.report_average_how_long_refuel)).getText().toString());
		// A tolerance of 0.06 day allows for the one-decimal display of about 30 days per gap.
		assertEquals((t4 - t1) / 86400000f / 3, days, 0.06);
	}

	@Test
	public void emptyCarDrawsEveryChart() {
		// Built without addRecords, so every chart must still draw with no data.
		chart = Robolectric.buildActivity(ReportChartActivity.class).setup().get();
		assertEquals("[0.0, 0.0, 0.0]", java.util.Arrays.toString(pie()));
		click(R.id.report_chart_change_btn);
		// Seven zero monthly bars.
		assertPoints(series(), 0, 0, 0, 0, 0, 0, 0);
		click(R.id.report_mpg);
		assertPoints(series(), -1); // the placeholder point below the axis
		click(R.id.report_gas_capacity);
		assertPoints(series(), -1);
	}
}
