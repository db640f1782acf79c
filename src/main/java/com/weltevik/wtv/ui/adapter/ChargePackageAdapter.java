/*
 * Lists pay TV packages with a cover image, a price and the channels included, and marks the ones
 * the user already has. The owned set comes from a JSON string in stored values, which
 * refreshPackageList parses into userPackageList. getView then asks checkCharge about each row.
 * Until refreshPackageList has run and the list has redrawn, no row shows as owned.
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

public class ChargePackageAdapter extends BaseAdapter {

    private Context context;
    private List<PayTvPackageInfo> packageList;
    private List<PayTvPackageUserInfo> userPackageList;

    public ChargePackageAdapter(Context context, List<PayTvPackageInfo> packageList) {
        this.context = context;
        this.packageList = packageList;
    }

    /**
     * When nothing is stored, null is passed to Gson, which returns null. checkCharge then treats
     * every package as not owned.
     */
    public void refreshPackageList() {
        String userPackage = AppUtil.getString("packageTvUser", null);
        Gson gson = new Gson();
        userPackageList = gson.fromJson(userPackage, new TypeToken<ArrayList<PayTvPackageUserInfo>>() {
        }.getType());
    }

    /**
     * Linear search by packageId that stops at the first match. It returns false when
     * userPackageList is null or empty.
     */
    private boolean checkCharge(int packageId) {
        boolean checkResult = false;
        if (userPackageList != null) {
            for (PayTvPackageUserInfo info : userPackageList) {
                if (packageId == info.getPackageId()) {
                    checkResult = true;
                    break;
                }
            }
        }
        return checkResult;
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
        // Glide shows the placeholder while the cover loads. A recycled row's ImageView gets a new
        // request for this position's image.
        Glide.with(context)
                .load(info.getPackageHead())
                .placeholder(R.mipmap.image_list_vod_info_default)
                .into(holder.image);
        // Owned rows get green text with a fixed suffix. Others reset the color and plain name,
        // because a recycled row keeps its old color.
        if (checkCharge(info.getPackageId())) {
            holder.nameTextView.setTextColor(context.getResources().getColor(R.color.color_00aa00));
            holder.nameTextView.setText(info.getPackageName() + "(已开通)");
        } else {
            holder.nameTextView.setTextColor(context.getResources().getColor(R.color.color_333333));
            holder.nameTextView.setText(info.getPackageName() );
        }

        // The price is shown after a fixed currency sign.
        holder.priceTextView.setText("￥" + info.getPackagePrice());
        // Builds a fixed heading line, then one channel name per line, with \r\n between names and
        // none after the last. For example, channels A and B give the heading, A on the next line,
        // then B. With no channels only the heading remains.
        String temp = "收费包包含频道:\r\n";
        for (int i = 0; i < info.getPayPackageDetailList().size(); i++) {
            PayTvPackageInfo.PayPackageDetailListBean bean = info.getPayPackageDetailList().get(i);
            if (i != info.getPayPackageDetailList().size() - 1) {
                temp += bean.getChannelName() + "\r\n";
            } else {
                temp += bean.getChannelName();
            }
        }
        holder.infoTextView.setText(temp);

        return convertView;
    }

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
