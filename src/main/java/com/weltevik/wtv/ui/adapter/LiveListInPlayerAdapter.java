/*
 * Lists PrgInfo channels by showName for the player's channel panel. The row at currSelect is
 * drawn with a highlight text colour and a translucent background, and every other row is drawn
 * plain. The host sets currSelect when playback changes and then redraws. The start value of -1
 * matches no row.
 */
package com.weltevik.wtv.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltevik.wtv.R;
import com.weltevik.wtv.jni.PrgInfo;

import java.util.List;

/**
 * Channel list inside the live player; the channel playing is highlighted.
 */
public class LiveListInPlayerAdapter extends BaseAdapter {

    private Context context;
    private List<PrgInfo> list;
    private int currSelect = -1;

    public LiveListInPlayerAdapter(Context context, List<PrgInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Marks the row playing now; the caller redraws with notifyDataSetChanged.
     */
    public void setCurrSelect(int currSelect) {
        this.currSelect = currSelect;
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
        TextView nameTextView;
        // No holder is kept, so each bind looks up the TextView again with findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_live_in_player, null);
        }
        nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
        nameTextView.setText(list.get(position).showName);
        // Both branches set the text colour and the background, because a recycled row may still
        // carry the highlight from its previous position.
        if (position == currSelect) {
            nameTextView.setTextColor(0xFFFF6000);
            convertView.setBackgroundColor(0x33FFFFFF);
        } else {
            nameTextView.setTextColor(0xFFFFFFFF);
            convertView.setBackgroundColor(0x00000000);
        }
        return convertView;
    }
}
