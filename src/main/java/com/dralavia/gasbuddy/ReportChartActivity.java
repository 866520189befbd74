/*
 * Shows one of three charts (cost, fuel economy or fill capacity) for a chosen time range, and
 * rebuilds the chart view whenever the chart type, the range or the cost chart form changes.
 * Chart-tab clicks set chartType and call refreshChart directly. Range clicks and the pie/bar
 * toggle go through refreshRange, which recomputes startTime and endTime, re-highlights the range
 * buttons and then calls refreshChart. refreshChart discards the old chart view, builds a new one
 * from the current fields and re-highlights the chart tabs and icons. onResume also calls
 * refreshChart, so returning to the page redraws the chart.
 */
package com.dralavia.gasbuddy;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.DateUtil;
import com.dralavia.gasbuddy.report.CostChart;
import com.dralavia.gasbuddy.report.FuelChart;
import com.dralavia.gasbuddy.report.PieChartView;
import com.dralavia.gasbuddy.report.ReportActivity;

import java.util.Calendar;

import org.achartengine.GraphicalView;

public class ReportChartActivity extends BaseActivity implements View.OnClickListener {

	private FuelChart lineChartBuilder;
	CostChart costChart;
	/**
	 * Builder for the pie form of the cost chart; replaced on each refreshChart that draws the
	 * pie.
	 */
	private PieChartView currentChart;

	LinearLayout chartView;
	private LinearLayout bottomLayout;

	Button changeChartButton;
	private Button funnelButton;
	private TextView timeText;

	/**
	 * The three chart-tab arrays are indexed by chartType.
	 */
	private LinearLayout[] chartTabLayouts;
	private ImageView[] chartIcons;
	private TextView[] chartLabels;

	/**
	 * 0 is cost, 1 fuel economy and 2 fill capacity; it must stay within 0-2 because it indexes
	 * the three-element arrays in refreshChart.
	 */
	private int chartType = 0;

	private LinearLayout[] rangeLayouts;
	/**
	 * Index into rangeLayouts: 0 all data, 1 week, 2 month, 3 three months, 4 six months, 5 one
	 * year.
	 */
	private int rangeIndex = 0;

	/**
	 * Both 0 means no time limit, which is the state for rangeIndex 0.
	 */
	private long startTime;
	private long endTime;

	/**
	 * The item preselected in the detail dialog and passed to PieChartView.
	 */
	int detailChoice = 0;
	/**
	 * Chooses between the pie and bar forms of the cost chart only; the other chart types ignore
	 * it.
	 */
	private boolean isPieChart = true;

	@Override
	public void onStart() {
		Analytics.trackView(this, "图表页面");
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_chart);
		chartTabLayouts = new LinearLayout[3];
		chartIcons = new ImageView[3];
		chartLabels = new TextView[3];
		rangeLayouts = new LinearLayout[6];
		Intent intent = getIntent();
		// The caller can choose the opening chart through the "chart_name" extra; without it the
		// cost chart is shown.
		chartType = intent.getIntExtra("chart_name", 0);
		// 设置标题栏
		Button leftButton = (Button) this.findViewById(R.id.left_button);
		leftButton.setVisibility(Button.GONE);
		TextView centerTextView = (TextView) this.findViewById(R.id.center_textview);
		centerTextView.setText(R.string.report_chart_title);
		// 数据统计
		Button rightButton = (Button) this.findViewById(R.id.right_button);
		rightButton.setOnClickListener(this);
		rightButton.setText(R.string.report_chart_statistics);
		rightButton.setBackgroundResource(R.drawable.main_color_xml);
		// 三种图表
		chartTabLayouts[0] = (LinearLayout) this.findViewById(R.id.report_cost);
		chartTabLayouts[1] = (LinearLayout) this.findViewById(R.id.report_mpg);
		chartTabLayouts[2] = (LinearLayout) this.findViewById(R.id.report_gas_capacity);
		for (int i = 0; i < chartTabLayouts.length; i++) {
			chartTabLayouts[i].setOnClickListener(this);
		}
		chartIcons[0] = (ImageView) this.findViewById(R.id.report_cost_icon);
		chartIcons[1] = (ImageView) this.findViewById(R.id.report_mpg_icon);
		chartIcons[2] = (ImageView) this.findViewById(R.id.report_gas_capacity_icon);
		chartLabels[0] = (TextView) this.findViewById(R.id.report_cost_text);
		chartLabels[1] = (TextView) this.findViewById(R.id.report_mpg_text);
		chartLabels[2] = (TextView) this.findViewById(R.id.report_gas_capacity_text);
		// 时间范围
		timeText = (TextView) this.findViewById(R.id.report_time);
		timeText.setVisibility(View.GONE);
		rangeLayouts[0] = (LinearLayout) this.findViewById(R.id.report_all);
		rangeLayouts[1] = (LinearLayout) this.findViewById(R.id.report_one_week);
		rangeLayouts[2] = (LinearLayout) this.findViewById(R.id.report_one_month);
		rangeLayouts[3] = (LinearLayout) this.findViewById(R.id.report_three_months);
		rangeLayouts[4] = (LinearLayout) this.findViewById(R.id.report_six_months);
		rangeLayouts[5] = (LinearLayout) this.findViewById(R.id.report_one_year);
		for (int i = 0; i < rangeLayouts.length; i++) {
			rangeLayouts[i].setOnClickListener(this);
		}
		// 图表区域
		chartView = (LinearLayout) this.findViewById(R.id.report_chart_view);
		bottomLayout = (LinearLayout) this.findViewById(R.id.report_chart_bottom_layout);
		// 图表切换按钮
		changeChartButton = (Button) this.findViewById(R.id.report_chart_change_btn);
		changeChartButton.setOnClickListener(this);
		changeChartButton.setOnTouchListener(new ReportChartTouchListener(ReportChartActivity.this));
		// 图表详细设置
		funnelButton = (Button) this.findViewById(R.id.report_funnel_btn);
		funnelButton.setOnClickListener(this);
		// 初始化状态
		rangeIndex = 0; // 默认显示所有数据
		// Starts on the all-data range; the chart itself is first built in onResume.
		startTime = endTime = 0;
		updateRangeButtons();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshChart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.report_cost:
			Analytics.trackEvent(this, "图表页面", "查看花费图", "点击花费按钮");
			// Chart-type clicks keep the current range and only rebuild the chart.
			chartType = 0;
			refreshChart();
			break;
		case R.id.report_mpg:
			Analytics.trackEvent(this, "图表页面", "查看MPG折线图", "点击MPG按钮");
			chartType = 1;
			refreshChart();
			break;
		case R.id.report_gas_capacity:
			Analytics.trackEvent(this, "图表页面", "查看加油容量折线图", "点击加油容量按钮");
			chartType = 2;
			refreshChart();
			break;
		case R.id.report_all:
			Analytics.trackEvent(this, "图表页面", "查看时间段内数据", "点击所有数据按钮");
			rangeIndex = 0;
			refreshRange();
			break;
		case R.id.report_one_week:
			Analytics.trackEvent(this, "图表页面", "查看时间段内数据", "点击一周数据按钮");
			rangeIndex = 1;
			refreshRange();
			break;
		case R.id.report_one_month:
			Analytics.trackEvent(this, "图表页面", "查看时间段内数据", "点击一个月数据按钮");
			rangeIndex = 2;
			refreshRange();
			break;
		case R.id.report_three_months:
			Analytics.trackEvent(this, "图表页面", "查看时间段内数据", "点击三个月数据按钮");
			rangeIndex = 3;
			refreshRange();
			break;
		case R.id.report_six_months:
			Analytics.trackEvent(this, "图表页面", "查看时间段内数据", "点击六个月数据按钮");
			rangeIndex = 4;
			refreshRange();
			break;
		case R.id.report_one_year:
			Analytics.trackEvent(this, "图表页面", "查看时间段内数据", "点击一年数据按钮");
			rangeIndex = 5;
			refreshRange();
			break;
		case R.id.report_chart_change_btn:
			// Toggling goes through refreshRange rather than refreshChart because the month range
			// is computed differently for the bar form (see refreshRange).
			isPieChart = !isPieChart;
			if (isPieChart) {
				Analytics.trackEvent(this, "图表页面", "查看花费图", "饼状图");
			} else {
				Analytics.trackEvent(this, "图表页面", "查看花费图", "柱状图");
			}
			refreshRange();
			chartView.postInvalidate();
			break;
		case R.id.report_funnel_btn:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setSingleChoiceItems(
			        R.array.report_detial_array,
			        detailChoice,
			        new ReportChartDialogClickListener(ReportChartActivity.this));
			builder.setOnCancelListener(new ReportChartCancelListener(
			        ReportChartActivity.this));
			// show() returns at once, so the selection is handled by the dialog listeners, not by
			// the lines after this.
			builder.show();
			chartView.postInvalidate();
			break;
		case R.id.right_button:
			Analytics.trackEvent(this, "图表页面", "跳转到统计数据页面", "点击右上角按钮");
			Intent intent = new Intent(ReportChartActivity.this,
			        ReportActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 刷新图表
	final void refreshChart() {
		// The optional controls are hidden first and only the cost chart turns them back on, so
		// the economy and capacity charts never show them.
		GraphicalView chart = null;
		// 默认为隐藏
		bottomLayout.setVisibility(View.GONE);
		changeChartButton.setVisibility(View.GONE);
		funnelButton.setVisibility(View.GONE);
		switch (chartType) {
		case 0:
			changeChartButton.setVisibility(View.VISIBLE);
			if (isPieChart) {
				bottomLayout.setVisibility(View.VISIBLE);
				changeChartButton.setBackgroundResource(R.drawable.btn_bar_chart_xml);
				funnelButton.setVisibility(View.VISIBLE);
				// The pie form is given bottomLayout together with the time bounds and
				// detailChoice.
				currentChart = new PieChartView(ReportChartActivity.this,
				        databaseUtil,
				        startTime,
				        endTime,
				        bottomLayout,
				        detailChoice);
				chart = currentChart.getChartView();
				chart.repaint();
				chart.postInvalidate();
			} else {
				bottomLayout.setVisibility(View.GONE);
				changeChartButton.setBackgroundResource(R.drawable.btn_pie_chart_xml);
				funnelButton.setVisibility(View.GONE);
				costChart = new CostChart(ReportChartActivity.this,
				        databaseUtil,
				        startTime,
				        endTime);
				chart = costChart.buildChart();
				chart.repaint();
				chart.postInvalidate();
			}
			break;
		case 1:
			// The line charts are given rangeIndex as well as the time bounds.
			lineChartBuilder = new FuelChart(ReportChartActivity.this,
			        rangeIndex,
			        startTime,
			        endTime);
			chart = lineChartBuilder.getEconomyChart();
			break;
		case 2:
			lineChartBuilder = new FuelChart(ReportChartActivity.this,
			        rangeIndex,
			        startTime,
			        endTime);
			chart = lineChartBuilder.getCapacityChart();
			break;
		default:
			break;
		}
		// The previous chart is removed, so the container holds only the newly built one.
		this.chartView.removeAllViews();
		this.chartView.addView(chart);
		chart.postInvalidate();
		// 更新标签颜色
		for (int i = 0; i < chartTabLayouts.length; i++) {
			// Each tab is first reset to the inactive look; the current one is highlighted after
			// the loop.
			chartTabLayouts[i].setBackgroundResource(R.color.reprot_btn_on);
			chartLabels[i].setTextColor(Color
			        .parseColor(getString(R.color.main_color)));
		}
		// 更新当前标签
		chartTabLayouts[chartType].setBackgroundResource(R.color.main_color);
		chartLabels[chartType].setTextColor(Color.WHITE);
		// 更新标签图片
		chartIcons[0].setBackgroundResource(R.drawable.ico_totalcost);
		chartIcons[1].setBackgroundResource(R.drawable.ico_gasfull);
		chartIcons[2].setBackgroundResource(R.drawable.ico_gasbrand);
		// Default icons were just restored for all three tabs, so only the current tab's icon is
		// swapped for its highlighted version.
		switch (chartType) {
		case 0:
			chartIcons[0].setBackgroundResource(R.drawable.ico_cost_on);
			break;
		case 1:
			chartIcons[1].setBackgroundResource(R.drawable.ico_mpg_on);
			break;
		case 2:
			chartIcons[2].setBackgroundResource(R.drawable.ico_capacity_on);
			break;
		}
	}

	// 刷新时间范围
	private void refreshRange() {
		// 时间
		switch (rangeIndex) {
		case 0:// 所有数据
			endTime = startTime = 0;
			break;
		case 1:// 一周
			// The week range ends today at 23:59:59 and starts exactly seven days earlier at the
			// same time; on the 15th it runs from the 8th 23:59:59 to the 15th 23:59:59.
			// Milliseconds are left at their current value.
			Calendar w = Calendar.getInstance();
			w.setTimeInMillis(System.currentTimeMillis());
			w.set(w.get(Calendar.YEAR), w.get(Calendar.MONTH), w.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
			endTime = w.getTimeInMillis();
			w.add(Calendar.DAY_OF_YEAR, -7);
			startTime = w.getTimeInMillis();
			break;
		case 2:// 一个月
			final Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			c.set(c.get(Calendar.YEAR),
			        c.get(Calendar.MONTH),
			        c.get(Calendar.DAY_OF_MONTH),
			        23,
			        59,
			        59);
			endTime = c.getTimeInMillis();
			// The month range here is the last 30 days, ending today at 23:59:59.
			c.add(Calendar.DAY_OF_YEAR, -30);
			startTime = c.getTimeInMillis();
			break;
		case 3:
			// Multi-month ranges cover whole calendar months including the current one: -2 gives
			// three months, -5 six and -11 twelve.
			setRangeMonths(-2);
			break;
		case 4:// 六个月
			setRangeMonths(-5);
			break;
		case 5:// 一年
			setRangeMonths(-11);
			break;
		}

		// 底部栏可见且isPieChart为false时，一个月按当月第一天到最后一天计算
		if (!isPieChart) {
			// isShown reflects the bottom bar as the previous refreshChart left it, and only the
			// pie form shows it. So this block runs when toggling from pie to bar, and the month
			// range then becomes the current calendar month. When a range button is pressed with
			// the bar chart already showing, the bar is hidden and the 30-day range above is kept.
			if (bottomLayout.isShown()) {
				switch (rangeIndex) {
				case 0:// 所有数据
					endTime = startTime = 0;
					break;
				case 2:// 一个月
					final Calendar c1 = Calendar.getInstance();
					c1.setTimeInMillis(System.currentTimeMillis());
					// Covers the first to the last day of the current month; in February of a
					// non-leap year, that is Feb 1 00:00:00 to Feb 28 23:59:59.
					c1.set(c1.get(Calendar.YEAR),
					        c1.get(Calendar.MONTH),
					        c1.getActualMaximum(Calendar.DATE),
					        23,
					        59,
					        59);
					endTime = c1.getTimeInMillis();
					c1.set(c1.get(Calendar.YEAR),
					        c1.get(Calendar.MONTH),
					        c1.getActualMinimum(Calendar.DATE),
					        0,
					        0,
					        0);
					startTime = c1.getTimeInMillis();
					break;
				case 3:
					setRangeMonths(-2);
					break;
				case 4:// 六个月
					setRangeMonths(-5);
					break;
				case 5:// 一年
					setRangeMonths(-11);
					break;
				}
			}
		}
		// 更新时间文本
		if (rangeIndex == 0) {
			timeText.setText(R.string.all);
		} else {
			// The trailing number is the span in whole days, using integer division by
			// CommonUtils.getOneDayMillis().
			timeText.setText(DateUtil.formatDateTime(this, startTime) + "--\n"
			        + DateUtil.formatDateTime(this, endTime) + "   "
			        + ((endTime - startTime) / CommonUtils.getOneDayMillis()));
		}
		// 更新按钮
		updateRangeButtons();
		// 刷新图表
		refreshChart();
	}

	// 更新range范围
	private void setRangeMonths(int month) {
		// endTime becomes the last day of the current month at 23:59:59.
		Calendar c3 = Calendar.getInstance();
		c3.setTimeInMillis(System.currentTimeMillis());
		c3.set(c3.get(Calendar.YEAR),
		        c3.get(Calendar.MONTH),
		        c3.getActualMaximum(Calendar.DATE),
		        23,
		        59,
		        59);
		endTime = c3.getTimeInMillis();
		// The month is shifted before the day is set to the first. On May 31 with -2 the calendar
		// moves to March 31 and then to March 1 00:00:00, giving March 1 to May 31. If the target
		// month lacks that day, it is clamped, which setting the first day afterwards makes
		// irrelevant.
		c3.add(Calendar.MONTH, month);
		c3.set(c3.get(Calendar.YEAR),
		        c3.get(Calendar.MONTH),
		        c3.getActualMinimum(Calendar.DATE),
		        0,
		        0,
		        0);
		startTime = c3.getTimeInMillis();
	}

	// 更新range按钮
	private void updateRangeButtons() {
		// Resets all six buttons and then highlights rangeIndex, which must be within 0-5.
		for (int i = 0; i < rangeLayouts.length; i++) {
			rangeLayouts[i].setBackgroundResource(R.color.reprot_btn_on);
		}
		rangeLayouts[rangeIndex].setBackgroundResource(R.color.main_color);
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// As on the other tab pages, back switches to the first tab and is always consumed.
		case KeyEvent.KEYCODE_BACK:
			if (MainActivity.tabHost != null) {
				if (MainActivity.tabHost.getCurrentTab() != 0) {
					MainActivity.tabHost.setCurrentTab(0);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
