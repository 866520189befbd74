/*
 * Feeds a list view with expense rows held as HashMaps in a list passed by the caller. getCount
 * and getItemId read that list directly. getView inflates expense_adapter only when no recycled
 * view is given and caches its children in an ExpenseHolder stored as the view's tag. It then
 * fills name, note, formatted date, currency symbol and a cost rounded at scale 2, and picks a
 * background from the paid flag.
 */
package com.dralavia.gasbuddy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.DateUtil;
import com.dralavia.gasbuddy.backup.UnitConverter;

import java.util.ArrayList;
import java.util.HashMap;

public final class ExpenseAdapter extends BaseAdapter {

    /**
     * Each element must be a HashMap with keys _id, expense_type_name, note, add_time, cost (a
     * Float) and paid (an Integer). The list is kept by reference, so changes to it show only
     * after notifyDataSetChanged.
     */
    private ArrayList items;
    private Context context;

    public ExpenseAdapter(Context context, ArrayList items) {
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
        // _id is read through toString, so any numeric type or numeric string works; non-numeric
        // text throws NumberFormatException.
        return Long.parseLong(map.get("_id").toString());
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ExpenseHolder holder;
        // A null convertView means there is no recycled row; reused rows get their holder from the
        // tag instead of repeating findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.expense_adapter, null);
            holder = new ExpenseHolder(this);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.expense_adapter_layout);
            holder.nameView = (TextView) convertView.findViewById(R.id.expense_adapter_name);
            holder.noteView = (TextView) convertView.findViewById(R.id.expense_adapter_note);
            holder.dateView = (TextView) convertView.findViewById(R.id.expense_adapter_date);
            holder.costView = (TextView) convertView.findViewById(R.id.expense_adapter_cost);
            holder.costUnitView = (TextView) convertView.findViewById(R.id.expense_adapter_cost_unit);
            convertView.setTag(holder);
        } else {
            holder = (ExpenseHolder) convertView.getTag();
        }
        HashMap map = (HashMap) items.get(position);
        holder.nameView.setText(map.get("expense_type_name").toString());
        holder.noteView.setText(map.get("note").toString());
        holder.dateView.setText(DateUtil.formatDate(this.context, Long.parseLong(map.get("add_time").toString())));
        // moneyUnit indexes currencySymbols directly, so it must be a valid index into that array.
        holder.costUnitView.setText(UnitConverter.currencySymbols[CommonUtils.moneyUnit]);
        String costString = CommonUtils.formatNumberNoGrouping(
                CommonUtils.roundToScale(2, ((Float) map.get("cost")).floatValue()));
        holder.costView.setText(costString);
        // A paid value of 0 gives the plain background and any other value, such as 1, gives the
        // green one. Both branches set a background, so a recycled view never keeps the previous
        // row's colour.
        if (((Integer) map.get("paid")).intValue() == 0) {
            holder.layout.setBackgroundResource(R.drawable.gas_list_backg_xml);
        } else {
            holder.layout.setBackgroundResource(R.drawable.gas_list_backg_green_xml);
        }
        return convertView;
    }
}// end of ExpenseAdapter
