/*
 * Renders records, each a HashMap in the given list, as gas_adapter rows. getView inflates a row
 * only when no recycled view is given and keeps its views in a RecordListHolder tag. It then sets
 * an icon from add_type, spreads the odometer over seven digit views plus a large view, formats
 * the date, shows jjkl only when it is positive, and builds a line with the total and the unit
 * price per volume code. A NumberFormatException is logged and reported rather than thrown.
 */
package com.dralavia.gasbuddy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;
import com.dralavia.gasbuddy.backup.DateUtil;
import com.dralavia.gasbuddy.backup.UnitConverter;

import java.util.ArrayList;
import java.util.HashMap;

public final class RecordListAdapter extends BaseAdapter {

    /**
     * Elements need the keys _id, add_type, odometer, add_time (a Long), jjkl (a Float),
     * total_cost and unit_price. The list is kept by reference.
     */
    private ArrayList items;
    private Context context;

    public RecordListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        HashMap map = (HashMap) items.get(position);
        return Long.parseLong(map.get("_id").toString());
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RecordListHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.gas_adapter, null);
            holder = new RecordListHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.gas_adapter_icon);
            // num_0 to num_6 fill, in index order, the seven-slot array created in
            // RecordListHolder's constructor; showNumberInViews writes into these slots.
            holder.digitViews[0] = (TextView) convertView.findViewById(R.id.num_0);
            holder.digitViews[1] = (TextView) convertView.findViewById(R.id.num_1);
            holder.digitViews[2] = (TextView) convertView.findViewById(R.id.num_2);
            holder.digitViews[3] = (TextView) convertView.findViewById(R.id.num_3);
            holder.digitViews[4] = (TextView) convertView.findViewById(R.id.num_4);
            holder.digitViews[5] = (TextView) convertView.findViewById(R.id.num_5);
            holder.digitViews[6] = (TextView) convertView.findViewById(R.id.num_6);
            holder.bigOdometerView = (TextView) convertView.findViewById(R.id.gas_adapter_big_odometer);
            holder.dateView = (TextView) convertView.findViewById(R.id.gas_adapter_date);
            holder.jjklView = (TextView) convertView.findViewById(R.id.gas_adapter_jjkl);
            holder.jjklUnitView = (TextView) convertView.findViewById(R.id.gas_adapter_jjkl_unit);
            holder.priceView = (TextView) convertView.findViewById(R.id.gas_adapter_price);
            convertView.setTag(holder);
        } else {
            holder = (RecordListHolder) convertView.getTag();
        }
        try {
            HashMap map = (HashMap) items.get(position);
            // An add_type of 0 or 2 shows the full icon and 1 shows the half icon; any other value
            // leaves the icon's background as it was.
            switch (Integer.parseInt(map.get("add_type").toString())) {
                case 0:
                    holder.icon.setBackgroundResource(R.drawable.ico_gasfull);
                    break;
                case 1:
                    holder.icon.setBackgroundResource(R.drawable.ico_gashalf);
                    break;
                case 2:
                    holder.icon.setBackgroundResource(R.drawable.ico_gasfull);
                    break;
            }
            // The odometer is parsed from text and handed to showNumberInViews together with the
            // digit views and bigOdometerView.
            CommonUtils.showNumberInViews(Float.parseFloat(map.get("odometer").toString()),
                    holder.digitViews, holder.bigOdometerView);
            holder.dateView.setText(DateUtil.formatDate(this.context,
                    ((Long) map.get("add_time")).longValue()));
            float jjkl = ((Float) map.get("jjkl")).floatValue();
            // A zero or negative jjkl hides both the value and its unit with INVISIBLE, which
            // keeps their space in the layout. Both branches set visibility, so a recycled row
            // never keeps the previous row's state.
            if (jjkl <= 0.0f) {
                holder.jjklView.setVisibility(View.INVISIBLE);
                holder.jjklUnitView.setVisibility(View.INVISIBLE);
            } else {
                holder.jjklView.setVisibility(View.VISIBLE);
                holder.jjklUnitView.setVisibility(View.VISIBLE);
                holder.jjklView.setText(CommonUtils.formatNumberNoGrouping(jjkl));
                // mpgUnit indexes unitSuffixes here and unitVolumeCodes below, so it must be a
                // valid index into both arrays.
                holder.jjklUnitView.setText(UnitConverter.unitSuffixes[CommonUtils.mpgUnit]);
            }
            StringBuilder builder = new StringBuilder();
            String currencySymbol = UnitConverter.getCurrencySymbol(CommonUtils.moneyUnit);
            // A one-character symbol S is put before both amounts, giving "S<total>
            // S<price>/<code>"; any longer symbol is left out, giving "<total> <price>/<code>".
            if (currencySymbol.length() == 1) {
                builder.append(currencySymbol);
                builder.append(CommonUtils.formatNumberNoGrouping(
                        Float.parseFloat(map.get("total_cost").toString())));
                builder.append(" ");
                builder.append(currencySymbol);
                builder.append(CommonUtils.formatNumberNoGrouping(
                        Float.parseFloat(map.get("unit_price").toString())));
                builder.append("/");
                builder.append(UnitConverter.unitVolumeCodes[CommonUtils.mpgUnit]);
            } else {
                builder.append(CommonUtils.formatNumberNoGrouping(
                        Float.parseFloat(map.get("total_cost").toString())));
                builder.append(" ");
                builder.append(CommonUtils.formatNumberNoGrouping(
                        Float.parseFloat(map.get("unit_price").toString())));
                builder.append("/");
                builder.append(UnitConverter.unitVolumeCodes[CommonUtils.mpgUnit]);
            }
            holder.priceView.setText(builder.toString());
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            CrashReporter.report(ex);
            Analytics.trackException(this.context, "GasAdapter", ex);
        }
        return convertView;
    }
}
