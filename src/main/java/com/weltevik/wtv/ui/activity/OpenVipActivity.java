/*
 * Shows the signed-in user's avatar and nickname above a list of pay-TV packages, lets the user
 * pick one, and starts the payment screen with the chosen product. Each onResume fetches the
 * packages into packageList, which the expandable list adapter keeps reading, and resets the
 * selection. The click listeners and onClick share selectView and selectPos, where -1 means
 * nothing is chosen and submit stays disabled. When vipPriceList has been loaded, onClick charges
 * from it instead of packageList, so which list was loaded decides the product type. An EventBus
 * BACK message closes the screen.
 */
package com.weltevik.wtv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.eventbean.EventMsg;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.CommonCallBack;
import com.weltevik.wtv.request.model.Page;
import com.weltevik.wtv.request.model.PayResult;
import com.weltevik.wtv.request.model.PayTvPackageInfo;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.request.model.VipPriceInfo;
import com.weltevik.wtv.ui.adapter.ChargePackageExListViewAdapter;
import com.weltevik.wtv.ui.adapter.VipPriceAdapter;
import com.weltevik.wtv.ui.view.CircularImage;
import com.weltevik.wtv.ui.view.GlobalTitleBarView;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpenVipActivity extends BaseFragmentActivity {
    /**
     * The views below are assigned by OpenVipActivity$$ViewBinder.bind and set back to null by its
     * unbind.
     */
    @Bind(R.id.headImage)
    CircularImage headImage;
    @Bind(R.id.nameTextView)
    TextView nameTextView;
    @Bind(R.id.vipStateTextView)
    TextView vipStateTextView;
    @Bind(R.id.exListView)
    ExpandableListView exListView;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.priceTextView)
    TextView priceTextView;
    @Bind(R.id.submitTextView)
    TextView submitTextView;
    @Bind(R.id.loadingLayout)
    LinearLayout loadingLayout;
    @Bind(R.id.titleBar)
    GlobalTitleBarView titleBar;

    VipPriceAdapter vipPriceAdapter;
    ChargePackageExListViewAdapter exListViewAdapter;

    private String prName;
    /**
     * The currently chosen row view, shared by both click listeners and reset after each package
     * load; null means no choice.
     */
    public View selectView;
    /**
     * Index into vipPriceList or packageList that onClick charges for; -1 marks no choice.
     */
    public int selectPos;
    /**
     * Stays null unless getVipPriceInfo succeeds; onClick uses its being non-null to charge a VIP
     * price (productType 1) instead of a package (productType 3).
     */
    ArrayList<VipPriceInfo> vipPriceList;
    /**
     * Kept as one instance and refilled in place, because exListViewAdapter is built on this same
     * list object.
     */
    ArrayList<PayTvPackageInfo> packageList = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_open_vip;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; without it a destroyed activity would still
        // receive BACK events.
        EventBus.getDefault().register(this);
        titleBar.showRightText("开通记录");
        titleBar.setTitleText("订购收费包");
        AppUtil.setTransparentStatusTitle(this);
        AppUtil.setTransparentStatusTitleH(titleBar, context, 0);
        Glide.with(this)
                .load(AppUtil.getString("userAvatar", ""))
                .placeholder(R.mipmap.image_user_head_default)
                .into(headImage);
        nameTextView.setText(AppUtil.getString("nickName", ""));
        // Channel name passed by the caller; when it is set, each package load warns if no package
        // carries this channel.
        prName = getIntent().getStringExtra("prName");
        initListener();
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection mark goes on the inner itemLL view, and that same view is compared
                // on the next tap to detect a toggle.
                View itemView = view.findViewById(R.id.itemLL);
                // Tapping the chosen row again clears the choice and disables submit; tapping
                // another row moves the mark. Example: tap row 2, then row 2 again, and selectPos
                // ends at -1 with selectView null.
                if (null != selectView) {
                    selectView.setSelected(false);
                    selectPos = -1;
                    if (selectView == itemView) {
                        selectView = null;
                        submitTextView.setEnabled(false);
                        return;
                    }
                }
                selectView = itemView;
                selectPos = position;
                selectView.setSelected(true);
                submitTextView.setEnabled(true);
            }
        });
        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // Same toggle as the plain list, but the mark is a background color and the price
                // label follows it: a package priced 30 shows "30元", and deselecting it shows
                // "0元".
                if (null != selectView) {
                    selectView.setBackgroundResource(R.color.color_ffffff);
                    selectPos = -1;
                    if (selectView == view) {
                        selectView = null;
                        priceTextView.setText("0元");
                        submitTextView.setEnabled(false);
                        return false;
                    }
                }
                selectView = view;
                selectPos = groupPosition;
                selectView.setBackgroundResource(R.color.color_0DFF6000);
                priceTextView.setText(packageList.get(groupPosition).getPackagePrice() + "元");
                submitTextView.setEnabled(true);
                // Returning false lets ExpandableListView still expand or collapse the group on
                // the same tap.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the packages after returning from PayActivity and
        // clears any earlier selection.
        getPayTvPackageInfo();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEvent(EventMsg msg) {
        // Other codes are ignored, so only a posted BACK message closes this screen.
        if (msg.code == EventMsg.BACK) {
            finish();
        }
    }

    @OnClick({R.id.submitTextView, R.id.rightTextView})
    public void onClick(View view) {
        // There is one branch per bound id, and the ids match the @OnClick list, so intent is
        // always set before startActivity.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.submitTextView:
                intent = new Intent(this, PayActivity.class);
                // Forwards the caller's requestVipCode, or -1 when none was passed.
                intent.putExtra("requestVipCode", getIntent().getIntExtra("requestVipCode",-1));
                PayResult payResult = new PayResult();
                // A loaded VIP price list takes precedence over packages; an empty list of either
                // kind returns without opening PayActivity.
                if (null != vipPriceList) {
                    if (vipPriceList.size() == 0) {
                        return;
                    }
                    payResult.name = vipPriceList.get(selectPos).getPrName();
                    payResult.price = vipPriceList.get(selectPos).getPrTotal() + "";
                    payResult.productId = vipPriceList.get(selectPos).getPrId() + "";
                    payResult.productType = 1;
                } else {
                    if (packageList.size() == 0) {
                        return;
                    }
                    payResult.name = packageList.get(selectPos).getPackageName();
                    payResult.price = packageList.get(selectPos).getPackagePrice() + "";
                    payResult.productId = packageList.get(selectPos).getPackageId() + "";
                    payResult.productType = 3;
                }
                // The filled PayResult travels to PayActivity as the PARAMETER_PAY extra.
                intent.putExtra("PARAMETER_PAY", payResult);
                break;
            case R.id.rightTextView:
                intent = new Intent(context, ListActivity.class);
                // The title bar's right text opens the list screen in its VIP_HISTORY category.
                intent.putExtra("listCat", ListActivity.VIP_HISTORY);
                break;
        }
        startActivity(intent);
    }

    /**
     * Fetches VIP prices using the stored user token plus the shared base params.
     */
    private void getVipPriceInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", AppUtil.getString("userToken", ""));
        AppUtil.setBaseParams(context, params);
        Call<Result<Page<ArrayList<VipPriceInfo>>>> call = ApiUtil.getVipPrice(context, params);
        call.enqueue(new Callback<Result<Page<ArrayList<VipPriceInfo>>>>() {
            @Override
            public void onResponse(Call<Result<Page<ArrayList<VipPriceInfo>>>> call, Response<Result<Page<ArrayList<VipPriceInfo>>>> response) {
                if (response != null && response.body() != null) {
                    // A code of 1 counts as success; any other code shows the open-vip failure
                    // toast, and a missing body shows the server-down toast.
                    if (response.body().getCode() == 1) {
                        Log.e("toast", response + "=======================================" + response.body());
                        vipPriceList = response.body().getT().getT();
                        // The adapter is created on the first success and later loads only notify
                        // it; the submit button and selectView are reset either way.
                        if (null == vipPriceAdapter) {
                            vipPriceAdapter = new VipPriceAdapter(OpenVipActivity.this, vipPriceList);
                            listView.setAdapter(vipPriceAdapter);
                        } else {
                            vipPriceAdapter.notifyDataSetChanged();
                        }
                        submitTextView.setEnabled(false);
                        selectView = null;
                    } else {
                        AppUtil.showToastInfo(context,getResources().getString(R.string.text_open_vip_net_failed));
                    }
                } else {
                    AppUtil.showToastInfo(context,getResources().getString(R.string.text_server_down));
                }
            }
            @Override
            public void onFailure(Call<Result<Page<ArrayList<VipPriceInfo>>>> call, Throwable t) {
                AppUtil.showToastInfo(context,getResources().getString(R.string.text_open_vip_net_failed));
            }
        });
    }
    /**
     * Loads the package list, sending the stored user token as both token and CPId, with typePay
     * fixed to "1".
     */
    private void getPayTvPackageInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", AppUtil.getString("userToken", ""));
        params.put("CPId", AppUtil.getString("userToken", ""));
        params.put("typePay","1");
        AppUtil.setBaseParams(context, params);
        Call<Result<Page<ArrayList<PayTvPackageInfo>>>> call = ApiUtil.getPayTvPackage(context, params);
        // commonResponseOK runs for responses CommonCallBack accepts; network failures go to
        // onFailure below.
        call.enqueue(new CommonCallBack<Result<Page<ArrayList<PayTvPackageInfo>>>>(context) {
            @Override
            public void commonResponseOK(Response<Result<Page<ArrayList<PayTvPackageInfo>>>> response) {
                // Refills the list in place, so the adapter created here on the first load shows
                // what clicks and submit index.
                packageList.clear();
                packageList.addAll(response.body().getT().getT());
                // packageList is refilled even after the views are unbound, but the views are then
                // left untouched.
                if (null == exListView) {
                    return;
                }
                if (null == exListViewAdapter) {
                    exListViewAdapter = new ChargePackageExListViewAdapter(OpenVipActivity.this, packageList);
                    exListView.setAdapter(exListViewAdapter);
                } else {
                    exListViewAdapter.notifyDataSetChanged();
                }
                submitTextView.setEnabled(false);
                // Undoes the earlier choice by clearing its color and collapsing its group if it
                // is still open. selectPos is reset only after the collapse, because the collapse
                // needs the old group index.
                if (null != selectView)
                    selectView.setBackgroundResource(R.color.color_ffffff);
                if (selectPos != -1 && exListView.isGroupExpanded(selectPos)) {
                    exListView.collapseGroup(selectPos);
                }
                selectPos = -1;
                selectView = null;
                // Warn when no package contains the requested channel
                if (!TextUtils.isEmpty(prName)) {
                    // A match in any package's detail list returns quietly, so only a full pass
                    // with no match reaches the toast.
                    for(PayTvPackageInfo packageInfo: packageList){
                        for(PayTvPackageInfo.PayPackageDetailListBean payPackageDetailListBean: packageInfo.getPayPackageDetailList()){
                            if(prName.equals(payPackageDetailListBean.getChannelName())){
                                return;
                            }
                        }
                    }
                    AppUtil.showToastInfo(context, "此频道还没有开通收费包,请等待开通!");
                }
            }

            @Override
            public void onFailure(Call<Result<Page<ArrayList<PayTvPackageInfo>>>> call, Throwable t) {
                AppUtil.showToastInfo(context,getResources().getString(R.string.text_open_vip_net_failed));
            }
        });
    }

    /**
     * Same request and handling as getPayTvPackageInfo, except that a reload here keeps the old
     * row color, expanded group and selectPos and only clears selectView.
     */
    private void getPayTvPackageInfo1() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", AppUtil.getString("userToken", ""));
        params.put("CPId", AppUtil.getString("userToken", ""));
        params.put("typePay","1");
        AppUtil.setBaseParams(context, params);
        Call<Result<Page<ArrayList<PayTvPackageInfo>>>> call = ApiUtil.getPayTvPackage(context, params);
        call.enqueue(new CommonCallBack<Result<Page<ArrayList<PayTvPackageInfo>>>>(context) {
            @Override
            public void commonResponseOK(Response<Result<Page<ArrayList<PayTvPackageInfo>>>> response) {
                packageList.clear();
                packageList.addAll(response.body().getT().getT());
                if (null == exListView) {
                    return;
                }
                if (null == exListViewAdapter) {
                    exListViewAdapter = new ChargePackageExListViewAdapter(OpenVipActivity.this, packageList);
                    exListView.setAdapter(exListViewAdapter);
                } else {
                    exListViewAdapter.notifyDataSetChanged();
                }
                submitTextView.setEnabled(false);
                selectView = null;
                if (!TextUtils.isEmpty(prName)) {
                    for(PayTvPackageInfo packageInfo: packageList){
                        for(PayTvPackageInfo.PayPackageDetailListBean payPackageDetailListBean: packageInfo.getPayPackageDetailList()){
                            if(prName.equals(payPackageDetailListBean.getChannelName())){
                                return;
                            }
                        }
                    }
                    AppUtil.showToastInfo(context, "此频道还没有开通收费包,请等待开通!");
                }
            }

            @Override
            public void onFailure(Call<Result<Page<ArrayList<PayTvPackageInfo>>>> call, Throwable t) {
                AppUtil.showToastInfo(context,getResources().getString(R.string.text_open_vip_net_failed));
            }
        });
    }
}
