package com.weltevik.wtv.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltevik.wtv.R;

import java.util.List;

/**
 * One text row a string: saved search frequencies shown as the mode prefix plus the typed value,
 * e.g. "DTMB：474" (and, through WifiListAdapter, Wi-Fi names).
 */
public class HzListAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public HzListAdapter(Context context, List<String> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_hz, null);
        }
        ((TextView) convertView.findViewById(R.id.nameTextView)).setText(list.get(position));
        return convertView;
    }
}
