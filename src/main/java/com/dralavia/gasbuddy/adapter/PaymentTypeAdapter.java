/*
 * Shows each element of a Vector as one text row in setting_edit_payment_adapter and reuses
 * recycled views through a PaymentTypeHolder kept as the view's tag. Rows have no distinct ids:
 * getItemId returns 0 for every position, and getItem returns null.
 */
package com.dralavia.gasbuddy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralavia.gasbuddy.R;

import java.util.Vector;

public final class PaymentTypeAdapter extends BaseAdapter {

    /**
     * Elements are cast to CharSequence in getView, so each must be a String or another
     * CharSequence, or the cast throws. The Vector is kept by reference.
     */
    private Vector items;
    private Context context;

    public PaymentTypeAdapter(Context context, Vector items) {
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
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentTypeHolder holder;
        // The layout is inflated only for a new row. A recycled row's holder comes from its tag,
        // so every view created here must get its holder set before it is returned.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.setting_edit_payment_adapter, null);
            holder = new PaymentTypeHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (PaymentTypeHolder) convertView.getTag();
        }
        holder.nameView.setText((CharSequence) items.get(position));
        return convertView;
    }
}
