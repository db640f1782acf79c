/*
 * Lists shop orders and lets a pending order be cancelled. getView binds image, date, product
 * name, colour, price, count, total and a state label from each order. It sets the cancel and
 * confirm controls according to the order's resultTag. The cancel control gets one click listener
 * when its row is inflated. On click, it reads the order id from the control's tag, asks for
 * confirmation in a TipDialog, and then calls deleteOrderMaster. That method sends the cancel
 * request and, on success, makes the hosting OrdersActivity refresh its list.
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
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.CommonCallBack;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.request.model.ShopOrderInfo;
import com.weltevik.wtv.ui.activity.OrdersActivity;
import com.weltevik.wtv.ui.view.LoadingDialog;
import com.weltevik.wtv.ui.view.TipDialog;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @描述 商城订单适配器
 */
public class OrdersAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference. getCount treats null as empty, but getItem and getView index it directly.
     */
    private ArrayList<ShopOrderInfo> list;

    /**
     * @param context 上下文
     * @param list    数据源
     */
    public OrdersAdapter(Context context, ArrayList<ShopOrderInfo> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_order, null);
            holder = new ViewHolder(convertView);
            // The listener is attached once per inflated row. It finds the order through the
            // view's tag, which getView resets on every bind, so a recycled row cancels the order
            // it currently shows.
            holder.cancleTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TipDialog logTipDialog = new TipDialog(context);
                    logTipDialog.setTipText(context.getString(R.string.text_orders_cancle_info));
                    // Captured when the click happens, so confirming later still uses the id of
                    // the row that was clicked.
                    final String masterId = v.getTag().toString();
                    logTipDialog.setCustomListener(new TipDialog.CustomListener() {
                        @Override
                        public void onConfirm() {
                            deleteOrderMaster(masterId);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    logTipDialog.show();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopOrderInfo info = list.get(position);
        Glide.with(context).load(info.productHead).placeholder(R.mipmap.image_list_vod_info_default).into(holder.image);
        holder.dateTextView.setText(info.billDate);
        holder.nameTextView.setText(info.productName);
        holder.spTextView.setText(info.productColor);
        holder.priceTextView.setText(context.getString(R.string.text_money, info.productPrice));
        holder.numberTextView.setText("X " + info.productNum);
        // The total text joins two formatted strings: the count-based label from
        // text_orders_num_price, then the total fee through text_money.
        holder.totalPriceTextView.setText(context.getString(R.string.text_orders_num_price, info.productNum) +
                context.getString(R.string.text_money, info.totalFee));
        // Hidden by default so that only a waiting-for-payment order shows it. Without this, a
        // recycled row could keep the cancel button from an earlier pending order.
        holder.cancleTextView.setVisibility(View.GONE);
        holder.cancleTextView.setTag(info.masterId);
        // 0 means waiting for payment and shows both the cancel and confirm controls. 1 (waiting
        // to ship) and 2 (shipped) hide the confirm control. The case strings name these states.
        switch (info.resultTag) {
            case 0:
                holder.stateTextView.setText(context.getString(R.string.text_orders_waiting_pay));
                holder.cancleTextView.setVisibility(View.VISIBLE);
                holder.confirmReceiptTextView.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.stateTextView.setText(context.getString(R.string.text_orders_waiting_send));
                holder.confirmReceiptTextView.setVisibility(View.GONE);
                break;
            case 2:
                holder.stateTextView.setText(context.getString(R.string.text_orders_send));
                holder.confirmReceiptTextView.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * @描述 取消订单
     */
    private void deleteOrderMaster(String masterId) {
        // Shows a loading dialog while the request runs. The callbacks below dismiss it on a
        // response and on failure.
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        // Reads the stored user token, using "" when none is saved. The "" + masterId
        // concatenation turns a null id into the text "null".
        params.put("token", AppUtil.getString("userToken", ""));
        params.put("masterId", "" + masterId);
        Log.e("tag", "masterId========" + masterId);

        Call<Result> call = ApiUtil.deleteOrderMaster(context, params);
        call.enqueue(new CommonCallBack<Result>(context) {
            @Override
            public void commonResponseOK(Response<Result> response) {
                AppUtil.showToastAlone(context, context.getString(R.string.text_orders_cancle_info_ok));
                // Requires the adapter's context to be an OrdersActivity. Any other context fails
                // this cast after a successful cancel. The refresh reloads the list so the
                // cancelled order is no longer shown.
                OrdersActivity act = (OrdersActivity) context;
                act.xRefreshView.startRefresh();
            }

            @Override
            public void afterCommonResponse(Response<Result> response) {
                if (loadingDialog != null) loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                if (loadingDialog != null) loadingDialog.dismiss();
                // On a network failure, shows a failure toast and logs the throwable's message.
                AppUtil.showToastAlone(context, context.getString(R.string.text_orders_cancle_info_fail));
                Log.e("tag", "删除商城订单失败" + t.getMessage());
            }
        });
    }

    /**
     * @描述 ViewHolder
     */
    static class ViewHolder {
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.dateTextView)
        TextView dateTextView;
        @Bind(R.id.nameTextView)
        TextView nameTextView;
        @Bind(R.id.numberTextView)
        TextView numberTextView;
        @Bind(R.id.spTextView)
        TextView spTextView;
        @Bind(R.id.priceTextView)
        TextView priceTextView;
        @Bind(R.id.totalPriceTextView)
        TextView totalPriceTextView;
        @Bind(R.id.stateTextView)
        TextView stateTextView;
        @Bind(R.id.confirmReceiptTextView)
        TextView confirmReceiptTextView;
        @Bind(R.id.cancleTextView)
        TextView cancleTextView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
