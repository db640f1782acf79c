/*
 * Binds the member's PayTvPackageInfo orders to list_item_vip_history rows. Recycled rows are
 * reused through a ViewHolder kept in the view tag. The price gets a currency prefix and the order
 * time gets a label. The validity line appears only when both the begin and end dates are
 * non-empty. A null list shows no rows.
 */
package com.weltevik.wtv.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltevik.wtv.R;
import com.weltevik.wtv.request.model.PayTvPackageInfo;

import java.util.ArrayList;

/**
 * The member's package purchases: name, price, order time and validity period.
 */
public class VipHistoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PayTvPackageInfo> list;

    public VipHistoryAdapter(Context context, ArrayList<PayTvPackageInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_vip_history, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayTvPackageInfo info = list.get(position);
        holder.nameTextView.setText(info.getPackageName());
        // The price is appended as returned, so a price of 30 shows as ￥30.
        holder.priceTextView.setText("￥" + info.getPackagePrice());
        // A null bill date becomes an empty string, so the row reads just the label instead of the
        // label followed by "null".
        holder.timeTextView.setText("订购时间:" + (info.getBillDate() == null ? "" : info.getBillDate()));
        // The period line is shown only when the order carries both dates.
        if (TextUtils.isEmpty(info.getBeginDate()) || TextUtils.isEmpty(info.getEndDate())) {
            // Visibility is set in both branches because a recycled row keeps the state left by
            // its previous order; with begin "x" and end "y" the line reads the label, then "x 至
            // y".
            holder.dateTextView.setVisibility(View.GONE);
        } else {
            holder.dateTextView.setVisibility(View.VISIBLE);
            holder.dateTextView.setText("有效期:" + info.getBeginDate() + " 至 " + info.getEndDate());
        }
        return convertView;
    }

    /**
     * Caches the four text views of one inflated row.
     */
    static class ViewHolder {
        TextView nameTextView;
        TextView priceTextView;
        TextView timeTextView;
        TextView dateTextView;

        ViewHolder(View view) {
            nameTextView = (TextView) view.findViewById(R.id.nameTextView);
            priceTextView = (TextView) view.findViewById(R.id.priceTextView);
            timeTextView = (TextView) view.findViewById(R.id.timeTextView);
            dateTextView = (TextView) view.findViewById(R.id.dateTextView);
        }
    }
}
