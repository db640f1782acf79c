/*
 * Shows each PrgInfo channel as a row with its name and, for paid channels, a purchase mark. Held
 * packages come from a JSON string in app preferences. refresh parses that string in the
 * constructor and again whenever the caller asks. For each paid row, getView asks isOwned, which
 * compares a key against the channel names in every package's detail list. The row name is
 * showName when set; otherwise it is the raw ProgramName bytes decoded as GB2312. selectPosition
 * is state the host reads and writes; the adapter itself never reads it.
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
import com.weltevik.wtv.request.model.PayTvPackageUserInfo;
import com.weltevik.wtv.utils.AppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Live channel list. A paid channel (PayID 1) is marked "已购" when a held package (pref
 * "packageTvUser", loaded by refresh) lists it as "uiFreq/1000:name", otherwise "付费".
 */
public class LiveListAdapter extends BaseAdapter {

    private Context context;
    private List<PrgInfo> list;
    /**
     * Null when the preference is missing or empty, because Gson returns null for such input;
     * isOwned then reports every paid channel as not bought.
     */
    private List<PayTvPackageUserInfo> userPackageList;
    /**
     * Row the user last tapped, kept by LiveFragment to replay it after login; -1 when none.
     */
    public int selectPosition = -1;

    public LiveListAdapter(Context context, List<PrgInfo> list) {
        this.context = context;
        this.list = list;
        refresh();
    }

    /**
     * Re-reads the held packages. Call notifyDataSetChanged afterwards to redraw the marks.
     */
    public void refresh() {
        String json = AppUtil.getString("packageTvUser", null);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // PayTvPackageUserInfo objects instead of generic maps.
        userPackageList = new Gson().fromJson(json, new TypeToken<ArrayList<PayTvPackageUserInfo>>() {
        }.getType());
    }

    /**
     * Scans every package and every detail entry, returning true on the first exact,
     * case-sensitive name match; packages with no detail list are skipped. The caller builds
     * prName by concatenation, so it is never null.
     */
    private boolean isOwned(String prName) {
        if (userPackageList != null) {
            for (PayTvPackageUserInfo info : userPackageList) {
                if (info.getPayPackageDetailList() == null) {
                    continue;
                }
                for (PayTvPackageUserInfo.PayPackageDetailListBean bean : info.getPayPackageDetailList()) {
                    if (prName.equals(bean.getChannelName())) {
                        return true;
                    }
                }
            }
        }
        return false;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_live, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PrgInfo info = list.get(position);
        String name = info.showName;
        // The raw bytes are decoded only when showName is null. If ProgramName is null too, or
        // decoding throws, name stays null and the TextView shows empty text.
        if (name == null && info.ProgramName != null) {
            // Device strings are GB2312 bytes.
            try {
                name = new String(info.ProgramName, "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        holder.nameTextView.setText(name);
        // Visibility, text and colour are set in every branch because a recycled row keeps
        // whatever its previous channel left.
        if (info.PayID == 1) {
            holder.payTextView.setVisibility(View.VISIBLE);
            // The key joins the scaled frequency and the shown name; for an integer uiFreq of
            // 474000 and the name "A" it is "474:A". A null name yields "474:null".
            if (isOwned(info.uiFreq / 1000 + ":" + name)) {
                holder.payTextView.setText("已购");
                holder.payTextView.setTextColor(context.getResources().getColor(R.color.color_00aa00));
            } else {
                holder.payTextView.setText("付费");
                holder.payTextView.setTextColor(0xFFFF6000);
            }
        } else {
            holder.payTextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the name and pay-mark views of one inflated row.
     */
    static class ViewHolder {
        TextView nameTextView;
        TextView payTextView;

        ViewHolder(View view) {
            nameTextView = (TextView) view.findViewById(R.id.nameTextView);
            payTextView = (TextView) view.findViewById(R.id.payTextView);
        }
    }
}
