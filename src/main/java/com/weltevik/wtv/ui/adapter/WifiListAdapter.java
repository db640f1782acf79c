package com.weltevik.wtv.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltevik.wtv.R;

import java.util.ArrayList;

/**
 * Wi-Fi names from a scan; ListActivity puts text_wifi_no alone in the list when none is found.
 */
public class WifiListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> list;

    public WifiListAdapter(Context context, ArrayList<String> list) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_wifi, null);
        }
        ((TextView) convertView.findViewById(R.id.nameTextView)).setText(list.get(position));
        return convertView;
    }
}
