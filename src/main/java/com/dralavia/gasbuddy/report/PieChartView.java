/*
 * Builds the cost breakdown for one car over a date range. The constructor loads a list of maps
 * with "name", "cost" and "color" keys, then fills the given layout with one colored text label
 * per entry. It keeps the list so getChartView can later draw the same entries as an AChartEngine
 * pie chart. Both the slices and their series renderers are built from that list in the same
 * order, so each slice is drawn in its entry's color.
 */
package com.dralavia.gasbuddy.report;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;
import com.dralavia.gasbuddy.backup.DatabaseUtil;
import com.dralavia.gasbuddy.backup.UnitConverter;

import java.util.ArrayList;
import java.util.HashMap;

import org.achartengine.GraphicalView;
import org.achartengine.chart.PieChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public final class PieChartView{
    private Context context;
    /**
     * Screen density used to turn dp sizes into pixels; for example 4 dp of label spacing becomes
     * 8 px at density 2.
     */
    private float density = 1;
    /**
     * Raw list of HashMap entries; every entry must hold a "name", a Float "cost" and an Integer
     * "color", because the label and chart code cast them to those types.
     */
    private ArrayList chartData;

    public PieChartView(Context context, DatabaseUtil databaseUtil, long start_date, long end_date, LinearLayout layout, int pieType)
    {
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        chartData = new ArrayList();
        // Type 0 builds three fixed entries (gas, expenses, service), while 1 and 2 take per-type
        // rows from DatabaseUtil; any other value leaves the list empty, so the layout is cleared
        // and gets no labels.
        switch (pieType) {
            case 0: {
                HashMap temp = new HashMap();
                temp.put("name", context.getString(R.string.report_chart_gas_cost));
                // Every query is limited to CommonUtils.defaultCarId and the given start and end
                // dates.
                float gasCost = databaseUtil.getAllGasCost(CommonUtils.defaultCarId, start_date, end_date);
                temp.put("cost", gasCost);
                // Colors are read as strings from resources and parsed to ARGB ints, which are
                // autoboxed to Integer for the cast in the label and renderer code.
                temp.put("color", Color.parseColor(context.getString(R.color.pie_gas_color)));
                chartData.add(temp);

                temp = new HashMap();
                temp.put("name", context.getString(R.string.expenses));
                float expenses = databaseUtil.getAllExpensesCost(CommonUtils.defaultCarId, start_date, end_date);
                temp.put("cost", expenses);
                temp.put("color", Color.parseColor(context.getString(R.color.pie_expense_color)));
                chartData.add(temp);

                temp = new HashMap();
                temp.put("name", context.getString(R.string.report_chart_service_cost));
                float serviceCost = databaseUtil.getAllRemindCost(CommonUtils.defaultCarId, start_date, end_date);
                temp.put("cost", serviceCost);
                temp.put("color", Color.parseColor(context.getString(R.color.pie_service_color)));
                chartData.add(temp);
                break;
            }
            case 1: {
                chartData = databaseUtil.getExpenseTypeCost(CommonUtils.defaultCarId, start_date, end_date);
                break;
            }
            case 2: {
                chartData = databaseUtil.getServiceTypeCost(CommonUtils.defaultCarId, start_date, end_date);
                break;
            }
        }

        // Clears any earlier labels so that building this view again shows only the current
        // breakdown.
        layout.removeAllViews();

        for (int i = 0; i < chartData.size(); i ++) {
            StringBuilder text = new StringBuilder();
            HashMap map = (HashMap) chartData.get(i);
            text.append(map.get("name").toString());
            text.append(":");
            text.append("\n");
            text.append(UnitConverter.getCurrencySymbol(CommonUtils.moneyUnit));
            // If the cost text cannot be parsed, the label keeps only the name and currency
            // symbol, and the error is reported rather than thrown.
            try {
                text.append(CommonUtils.formatNumberNoGrouping(Float.parseFloat(map.get("cost").toString())));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                CrashReporter.report(e);
                Analytics.trackException(context, "pieChartView", e);
            }
            //show
            TextView textView = new TextView(context);
            textView.setIncludeFontPadding(false);
            textView.setBackgroundColor(Color.parseColor("#00010000"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor((Integer)map.get("color"));
            textView.setText(text.toString());

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only labels after the first get a left margin, so the row starts flush while later
            // labels are spaced 4 dp apart.
            if (i != 0) {
                param.setMargins((int)(4 * density),0,0,0);
            }
            layout.addView(textView,param);
        }
    }

    /**
     * Each slice is labeled with the currency symbol followed by the raw float, for example
     * "$12.5", and weighted by the same value; this throws ClassCastException if a "cost" is not a
     * Float.
     */
    public GraphicalView getChartView() {
        CategorySeries series = new CategorySeries(context.getString(R.string.total_cost));
        HashMap moneyMap;
        float money;
        for (int i = 0; i < chartData.size(); i++) {
            moneyMap = (HashMap) chartData.get(i);
            money = ((Float)moneyMap.get("cost")).floatValue();
            series.add(UnitConverter.getCurrencySymbol(CommonUtils.moneyUnit) + money,money);
        }
        DefaultRenderer renderer = buildRenderer();
        // The pie chart needs exactly one series renderer per slice, and buildRenderer adds one
        // per list entry, so the counts match unless the list changes between the two loops.
        if (renderer == null || series.getItemCount() != renderer.getSeriesRendererCount()) {
            throw new IllegalArgumentException("Dataset and renderer should be not null and the dataset number of items should be equal to the number of series renderers");
        }
        PieChart chart = new PieChart(series, renderer);
        return new GraphicalView(context, chart);
    }

    /**
     * Builds a pie renderer to use the provided colors.
     *
     * @return the renderer
     */
    private DefaultRenderer buildRenderer() {
        DefaultRenderer renderer = new DefaultRenderer();
        renderer.o();
        renderer.b(density * 15);
        renderer.u();
        renderer.d(0.9f);
        renderer.c(15 * density);

        // Margins are scaled by density; only the bottom margin is non-zero, at 1 dp.
        renderer.setMargins(new int[]{(int) (0 * density), (int) (0 * density),
                (int) (1 * density), (int) (0 * density)});

        //one series renderer per slice, in the slice's color
        for (int i = 0; i < chartData.size(); i++) {
            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(((Integer) ((HashMap) chartData.get(i)).get("color")).intValue());
            renderer.addSeriesRenderer(r);
        }

        renderer.E();
        // Label text is set to 20 dp in pixels, scaled by density.
        renderer.setLabelsTextSize(20 * density);
        return renderer;
    }

}
