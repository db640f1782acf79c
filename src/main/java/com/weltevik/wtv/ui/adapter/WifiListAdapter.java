package com.weltevik.wtv.ui.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Wi-Fi names from a scan, one text row each like the frequency list; ListActivity puts
 * text_wifi_no alone in the list when none is found.
 */
public class WifiListAdapter extends HzListAdapter {

    public WifiListAdapter(Context context, ArrayList<String> list) {
        super(context, list);
    }
}
