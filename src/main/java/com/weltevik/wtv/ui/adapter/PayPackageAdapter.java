/*
 * Lists paid TV packages with image, name, price and included channels. Each package the user has
 * already opened is marked in green. Which packages are opened comes from a JSON list stored under
 * "packageTvUser", loaded by refreshPackageList. getView asks checkCharge about each row's package
 * id. refreshPackageList must therefore run before rows are drawn for the marks to appear; until
 * then, no package counts as opened.
 */
package com.weltevik.wtv.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.weltevik.wtv.R;
import com.weltevik.wtv.request.model.PayTvPackageInfo;
import com.weltevik.wtv.request.model.PayTvPackageUserInfo;
import com.weltevik.wtv.utils.AppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 套餐收费列表适配器
 */
public class PayPackageAdapter extends BaseAdapter {
    private Context context;
    private List<PayTvPackageInfo> packageList;
    /**
     * Null until refreshPackageList runs, and null again if nothing is stored. In both cases
     * checkCharge reports false for every package.
     */
    private List<PayTvPackageUserInfo> userPackageList;

    /**
     * @param context     上下文
     * @param packageList 套餐收费列表
     */
    public PayPackageAdapter(Context context, List<PayTvPackageInfo> packageList) {
        this.context = context;
        this.packageList = packageList;
    }

    //刷新用户已开通的套餐列表
    public void refreshPackageList() {
        //获取用户已开通收费信息列表
        String payPackageInfo = AppUtil.getString("packageTvUser", null);
        // Gson returns null for a null string, so with no stored value the list becomes null
        // rather than empty.
        userPackageList = new Gson().fromJson(
                payPackageInfo,
                new TypeToken<ArrayList<PayTvPackageUserInfo>>() {
                }.getType());
    }

    //是否充值
    private boolean checkCharge(int packageId) {
        // Scans linearly for a matching package id. For opened ids [3, 7], package 7 returns true
        // and package 5 returns false.
        boolean hasCharge = false;
        if (userPackageList != null) {
            for (PayTvPackageUserInfo info : userPackageList) {
                if (packageId == info.getPackageId()) {
                    hasCharge = true;
                    break;
                }
            }
        }
        return hasCharge;
    }

    @Override
    public int getCount() {
        return packageList == null ? 0 : packageList.size();
    }

    @Override
    public Object getItem(int position) {
        return packageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_charge_package, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayTvPackageInfo info = packageList.get(position);
        Glide.with(context).load(info.getPackageHead()).placeholder(R.mipmap.image_list_vod_info_default).into(holder.image);
        // Both branches set colour and text, because a recycled row would otherwise keep the green
        // "opened" look of its previous package.
        if (checkCharge(info.getPackageId())) {
            holder.nameTextView.setTextColor(context.getResources().getColor(R.color.color_00aa00));
            holder.nameTextView.setText(info.getPackageName() + "\r\n(已开通)");
        } else {
            holder.nameTextView.setTextColor(context.getResources().getColor(R.color.color_333333));
            holder.nameTextView.setText(info.getPackageName());
        }
        holder.priceTextView.setText("￥" + info.getPackagePrice());
        // Builds the channel text: a header line, then the channel names separated by "\r\n" with
        // none after the last. For channels A and B this gives the header followed by "A\r\nB". An
        // empty detail list leaves only the header. getPayPackageDetailList must not be null.
        String temp = "收费包包含频道:\r\n";
        for (int i = 0; i < info.getPayPackageDetailList().size(); i++) {
            PayTvPackageInfo.PayPackageDetailListBean bean = info.getPayPackageDetailList().get(i);
            if (i != info.getPayPackageDetailList().size() - 1) {
                temp = temp + bean.getChannelName() + "\r\n";
            } else {
                temp = temp + bean.getChannelName();
            }
        }
        holder.infoTextView.setText(temp);
        return convertView;
    }

    /**
     * @描述 ViewHolder
     */
    static class ViewHolder {
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.nameTextView)
        TextView nameTextView;
        @Bind(R.id.priceTextView)
        TextView priceTextView;
        @Bind(R.id.infoTextView)
        TextView infoTextView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
