/*
 * Shows the summary statistics screen for the default car. onCreate inflates the layout, sets up
 * the shared header and caches every value and unit TextView. onResume queries the inherited
 * databaseUtil each time the screen comes back to the foreground, so figures and unit labels
 * follow data or settings changed elsewhere. Distance, consumption and volume units come from
 * CommonUtils.mpgUnit and currency from CommonUtils.moneyUnit, and most derived averages pass
 * through roundToScale with scale 1 before formatNumberNoGrouping.
 */
package com.dralavia.gasbuddy.report;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dralavia.gasbuddy.BaseActivity;
import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.UnitConverter;

import java.util.Calendar;

public class ReportActivity extends BaseActivity {
	private TextView totalDriveDistance;
	private TextView averageDailyDistance;
	private TextView plusOilAverageDistance;
	private TextView averageMaxDistanceOnce;
	private TextView totalGasCount;
	private TextView averageRefuelInterval;
	private TextView daysUnit;
	private TextView maxEconomy;
	private TextView minEconomy;
	private TextView averageEconomy;
	private TextView addGasTotalCost;
	private TextView allTotalCost;
	private TextView averageMonthCost;
	private TextView averageDayCost;
	private TextView averageMonthGasCost;
	private TextView averageMoneyOnceAddGas;
	private TextView averageLiterOnceGas;
	private TextView moneyOdometer;
	private TextView literUnit;
	private TextView odometerMoney;
	private TextView odometerMoneyUnit;
	private TextView moneyOdometerUnit;
	private TextView moneyOdometerMoneyUnit;
	/**
	 * Unit labels repeated on the screen. onCreate assigns each slot and onResume writes to every
	 * slot, so a new slot needs a matching findViewById.
	 */
	private TextView[] distanceUnitViews = new TextView[4];
	private TextView[] mpgUnitViews = new TextView[3];	
	private TextView[] moneyUnitViews = new TextView[6];
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The layout must define every id looked up below; findViewById returns null for a missing
		// one, and the setText calls in onResume would then throw.
		setContentView(R.layout.report);
		// 顶部
		Button left_button = (Button) findViewById(R.id.left_button);
		// The header's back button gets a FinishClickListener bound to this activity; the right
		// button is hidden and the title is set to the report name.
		left_button.setVisibility(View.VISIBLE);
		left_button.setBackgroundResource(R.drawable.btn_back_xml);
		left_button.setOnClickListener(new FinishClickListener(this));
		TextView center_textview = (TextView) findViewById(R.id.center_textview);
		center_textview.setText(R.string.menu_report);
		Button right_button = (Button) findViewById(R.id.right_button);
		right_button.setVisibility(View.GONE);
		
		totalDriveDistance = (TextView) this.findViewById(R.id.report_total_drive_distance);
		averageDailyDistance = (TextView) this.findViewById(R.id.report_average_daily_drive_distance);
		plusOilAverageDistance = (TextView) this.findViewById(R.id.report_plus_oil_average_distance);
		averageMaxDistanceOnce = (TextView) this.findViewById(R.id.report_average_max_disance_once_gas);
		// Four distance, three consumption and six money unit views fill the arrays sized for them
		// above.
		distanceUnitViews[0] = (TextView) this.findViewById(R.id.report_distance_0);
		distanceUnitViews[1] = (TextView) this.findViewById(R.id.report_distance_1);
		distanceUnitViews[2] = (TextView) this.findViewById(R.id.report_distance_2);
		distanceUnitViews[3] = (TextView) this.findViewById(R.id.report_distance_3);
		totalGasCount = (TextView) this.findViewById(R.id.report_total_gas_count);
		averageRefuelInterval = (TextView) this.findViewById(R.id.report_average_how_long_refuel);
		daysUnit = (TextView) this.findViewById(R.id.report_days_unit);
		maxEconomy = (TextView) this.findViewById(R.id.report_max_jjkl);
		minEconomy = (TextView) this.findViewById(R.id.report_min_jjkl);
		averageEconomy = (TextView) this.findViewById(R.id.report_average_jjkl);
		mpgUnitViews[0] = (TextView) this.findViewById(R.id.report_mpg_unit_0);
		mpgUnitViews[1] = (TextView) this.findViewById(R.id.report_mpg_unit_1);
		mpgUnitViews[2] = (TextView) this.findViewById(R.id.report_mpg_unit_2);
		addGasTotalCost = (TextView) this.findViewById(R.id.report_add_gas_total_cost);
		allTotalCost = (TextView) this.findViewById(R.id.report_all_toatl_cost);
		averageMonthCost = (TextView) this.findViewById(R.id.report_average_month_cost);
		averageDayCost = (TextView) this.findViewById(R.id.report_average_day_cost);
		averageMonthGasCost = (TextView) this.findViewById(R.id.report_average_month_gas_cost);
		averageMoneyOnceAddGas = (TextView) this.findViewById(R.id.report_average_money_once_add_gas);
		moneyUnitViews[0] = (TextView) this.findViewById(R.id.report_money_unit_0);
		moneyUnitViews[1] = (TextView) this.findViewById(R.id.report_money_unit_1);
		moneyUnitViews[2] = (TextView) this.findViewById(R.id.report_money_unit_2);
		moneyUnitViews[3] = (TextView) this.findViewById(R.id.report_money_unit_3);
		moneyUnitViews[4] = (TextView) this.findViewById(R.id.report_money_unit_4);
		moneyUnitViews[5] = (TextView) this.findViewById(R.id.report_money_unit_5);
		averageLiterOnceGas = (TextView) this.findViewById(R.id.report_average_liter_once_gas);
		literUnit = (TextView) this.findViewById(R.id.report_liter_unit_0);
		odometerMoney = (TextView) this.findViewById(R.id.report_odometer_money);
		odometerMoneyUnit = (TextView) this.findViewById(R.id.report_odometer_money_unit);
		moneyOdometer = (TextView) this.findViewById(R.id.report_money_odometer);
		moneyOdometerMoneyUnit = (TextView) this.findViewById(R.id.report_money_odometer_money_unit);
		moneyOdometerUnit = (TextView) this.findViewById(R.id.report_money_odometer_unit);
	}
	
	@Override
	public void onResume() {
		// Every figure is recomputed here rather than in onCreate; the total drive distance shown
		// is getMaxOdometer's value.
		super.onResume();
		//write report;
		float interval;
		//驾驶总里程
		totalDriveDistance.setText(CommonUtils.formatNumberNoGrouping(databaseUtil.getMaxOdometer(CommonUtils.defaultCarId)));
		//平均每天驾驶里程
		averageDailyDistance.setText(CommonUtils.formatNumberNoGrouping(databaseUtil.getAverageOdometerPerDay(CommonUtils.defaultCarId)));
		//平均每次加油行车里程
		plusOilAverageDistance.setText(CommonUtils.formatNumberNoGrouping(databaseUtil.getAverageOdometerPerFillup(CommonUtils.defaultCarId)));
		//平均每次加油最大行车里程
		averageMaxDistanceOnce.setText(CommonUtils.formatNumberNoGrouping(databaseUtil.getMaxOdometerOnceGas(CommonUtils.defaultCarId)));
		//距离单位
		for(int i=0; i<distanceUnitViews.length; i++){
			// Distance labels use unitDistanceNames indexed by mpgUnit, so distance follows the
			// same setting as consumption.
			distanceUnitViews[i].setText(UnitConverter.unitDistanceNames[CommonUtils.mpgUnit]);
		}
		//加油总次数
		totalGasCount.setText(""+databaseUtil.getTotalAddGasCount(CommonUtils.defaultCarId));
		//平均多少天加油一次
		interval = databaseUtil.getAverageDaysBetweenAddGas(CommonUtils.defaultCarId);
		// The interval is shown as the raw float. The unit is plural only above 1: 1.0 and 0.5
		// show the singular string, and 1.5 shows the plural.
		averageRefuelInterval.setText(interval+"");
		if(interval > 1) daysUnit.setText(R.string.days);
		else daysUnit.setText(R.string.day);
		//最高经济耗油
		maxEconomy.setText(CommonUtils.formatNumberNoGrouping(databaseUtil.getWorstJjkl(CommonUtils.defaultCarId)));
		//最低经济耗油
		minEconomy.setText(CommonUtils.formatNumberNoGrouping(databaseUtil.getBestJjkl(CommonUtils.defaultCarId)));
		//平均经济耗油
		averageEconomy.setText(CommonUtils.formatNumberNoGrouping(databaseUtil.getAverageJJKL(CommonUtils.defaultCarId)));
		//耗油单位
		for(int i=0; i<mpgUnitViews.length; i++){
			mpgUnitViews[i].setText(UnitConverter.unitSuffixes[CommonUtils.mpgUnit]);
		}
		//加油总花费
		addGasTotalCost.setText(CommonUtils.formatNumberNoGrouping(databaseUtil.getAddGasTotalCost(CommonUtils.defaultCarId)));
		//单车总花费
		allTotalCost.setText(CommonUtils.formatNumberNoGrouping(databaseUtil.getTotalCost(CommonUtils.defaultCarId)));
		//平均每月花费
		float totalCost = databaseUtil.getTotalCost(CommonUtils.defaultCarId);
		// This first-use time anchors the averages below.
		long createTime = databaseUtil.getFirstUseTime(CommonUtils.defaultCarId);
		Calendar last = Calendar.getInstance();
		last.setTimeInMillis(createTime);
		int year = last.get(Calendar.YEAR);
		int month = last.get(Calendar.MONTH);
		last.setTimeInMillis(System.currentTimeMillis());
		// Counts calendar months inclusively from the first-use month to the current one. Example:
		// first use in November (month 10) and now February (month 1) of the next year gives 12 +
		// 1 - 10 + 1 = 4 months.
		int months = (last.get(Calendar.YEAR)-year)* 12+last.get(Calendar.MONTH) -month+1;
		// A zero month count shows 0 instead of dividing.
		if(months != 0) totalCost = totalCost /months;
		else totalCost =0;
		// Example: 1200 total over 4 months shows 300.
		averageMonthCost.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(1,totalCost)));
		//平均每天花费
		totalCost = databaseUtil.getTotalCost(CommonUtils.defaultCarId);
		createTime = databaseUtil.getFirstUseTime(CommonUtils.defaultCarId);
		// Elapsed time in fractional days via getOneDayMillis; for example, 45 days and 12 hours
		// gives 45.5.
		float day = (System.currentTimeMillis()-createTime)*1.0f/CommonUtils.getOneDayMillis();
		// Before a full day has passed, the total is shown undivided, so it never divides by a
		// fraction of a day or by zero.
		if(day >= 1) totalCost = totalCost /day;
		// Example: 455 spent over 45.5 days gives 10 per day before rounding.
		averageDayCost.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(1,totalCost)));
		//每月加油花费
		totalCost = databaseUtil.getAddGasTotalCost(CommonUtils.defaultCarId);
		// Fuel spend per month uses the same inclusive month count as the total, recomputed from a
		// fresh first-use time.
		createTime = databaseUtil.getFirstUseTime(CommonUtils.defaultCarId);
		last = Calendar.getInstance();
		last.setTimeInMillis(createTime);
		year = last.get(Calendar.YEAR);
		month = last.get(Calendar.MONTH);
		last.setTimeInMillis(System.currentTimeMillis());
		months = (last.get(Calendar.YEAR)-year)* 12+last.get(Calendar.MONTH) -month+1;
		if(months != 0) totalCost = totalCost /months;
		else totalCost = 0;
		averageMonthGasCost.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(1,totalCost)));
		//平均每次加油花费
		int count = databaseUtil.getTotalAddGasCount(CommonUtils.defaultCarId);
		// totalCost is reused for each figure, so it is reset before this branch.
		totalCost = 0;
		// No fill-ups shows 0; otherwise, for example, 450 spent over 9 fill-ups gives 50.
		if(count != 0){
			totalCost = databaseUtil.getAddGasTotalCost(CommonUtils.defaultCarId)/count;
		}
		averageMoneyOnceAddGas.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(1,totalCost)));
		//货币单位
		for(int i=0; i<moneyUnitViews.length; i++){
			// The money labels use currencySymbols indexed by moneyUnit, while the two distance
			// and cost labels below use getCurrencySymbol.
			moneyUnitViews[i].setText(UnitConverter.currencySymbols[CommonUtils.moneyUnit]);
		}
		//平均每次加油量
		averageLiterOnceGas.setText(CommonUtils.formatNumberNoGrouping(databaseUtil.getAverageLiterAddOnceGas(CommonUtils.defaultCarId)));
		//升单位
		literUnit.setText(UnitConverter.unitVolumeCodes[CommonUtils.mpgUnit]);
		//odometer money 
		float costPerMile = databaseUtil.getCostPerMile(CommonUtils.defaultCarId);
		// Both ratios are shown as raw floats. milesPerCost goes to odometerMoney with a
		// distance-per-currency unit, and costPerMile goes to moneyOdometer between a currency
		// prefix and a per-distance suffix.
		float milesPerCost = databaseUtil.getMilesPerCost(CommonUtils.defaultCarId);
		odometerMoney.setText(milesPerCost+"");
		odometerMoneyUnit.setText(UnitConverter.unitDistanceNames[CommonUtils.mpgUnit]+"/"+UnitConverter.getCurrencySymbol(CommonUtils.moneyUnit));
		moneyOdometerMoneyUnit.setText(UnitConverter.getCurrencySymbol(CommonUtils.moneyUnit));
		moneyOdometer.setText(costPerMile+"");
		moneyOdometerUnit.setText("/"+UnitConverter.unitDistanceNames[CommonUtils.mpgUnit]);
	}
}
