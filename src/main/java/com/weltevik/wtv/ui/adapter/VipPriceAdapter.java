/*
 * Binds VipPriceInfo offers to list_item_vip_price rows showing name, detail and price. Each newly
 * inflated row gets its own StateListDrawable on itemLL, so that view's selected state alone
 * switches the background colour. getView never sets selection; the host does that. Recycled rows
 * keep their drawable and only have their texts rebound.
 */
package com.weltevik.wtv.ui.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltevik.wtv.R;
import com.weltevik.wtv.request.model.VipPriceInfo;

import java.util.ArrayList;

/**
 * Membership offers. OpenVipActivity marks the picked row by setSelected on its itemLL, whose
 * background then turns to the selection colour.
 */
public class VipPriceAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<VipPriceInfo> list;

    public VipPriceAdapter(Context context, ArrayList<VipPriceInfo> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_vip_price, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // Built once per inflated row rather than per bind. A drawable holds the state of the
            // view it is drawn for, so each row needs its own instance instead of one shared
            // across rows.
            StateListDrawable background = new StateListDrawable();
            // States are matched in the order added, and the empty set matches every state. The
            // selected entry must therefore come first; in the reverse order the selection colour
            // would never show.
            background.addState(new int[]{android.R.attr.state_selected},
                    new ColorDrawable(context.getResources().getColor(R.color.color_0DFF6000)));
            background.addState(new int[]{},
                    new ColorDrawable(context.getResources().getColor(R.color.color_ffffff)));
            // The drawable goes on itemLL rather than on the row root, so it is itemLL's selected
            // state that the host has to set.
            holder.itemLL.setBackgroundDrawable(background);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VipPriceInfo info = list.get(position);
        holder.nameTextView.setText(info.getPrName());
        holder.infoTextView.setText(info.getPrDetail());
        // The total is appended as returned, so a total of 98 shows as ￥98.
        holder.priceTextView.setText("￥" + info.getPrTotal());
        return convertView;
    }

    static class ViewHolder {
        View itemLL;
        TextView nameTextView;
        TextView infoTextView;
        TextView priceTextView;

        ViewHolder(View view) {
            itemLL = view.findViewById(R.id.itemLL);
            nameTextView = (TextView) view.findViewById(R.id.nameTextView);
            infoTextView = (TextView) view.findViewById(R.id.infoTextView);
            priceTextView = (TextView) view.findViewById(R.id.priceTextView);
        }
    }
}
