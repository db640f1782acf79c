/*
 * Shows orders fetched with the stored user token in a paged, pull-to-refresh list, filtered by
 * one of four tab rows. initAllMembersView sets up the adapter, refresh listener and first tab,
 * then requests page 1. Tab clicks, pull-refresh and load-more each adjust page or orderType and
 * call getOrderMasterList, whose callback clears or appends to the shared list and notifies the
 * adapter. The refresh view's mPullRefreshing and mPullLoading flags tell the callback which
 * gesture started a request, and onRefreshComplete ends that gesture.
 */
package com.weltevik.wtv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.CommonCallBack;
import com.weltevik.wtv.request.model.Page;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.request.model.ShopOrderInfo;
import com.weltevik.wtv.ui.adapter.OrdersAdapter;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class OrdersActivity extends BaseFragmentActivity {
    @Bind(R.id.titleBar)
    View titleBar;

    @Bind(R.id.waitPayLL)
    LinearLayout waitPayLL;
    @Bind(R.id.waitPayTextView)
    TextView waitPayTextView;
    @Bind(R.id.waitSendTextView)
    TextView waitSendTextView;
    @Bind(R.id.sendTextView)
    TextView sendTextView;

    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.xRefreshView)
    public XRefreshView xRefreshView;
    /**
     * The same list instance is cleared and appended to in place and never replaced, so the
     * adapter built over it keeps seeing its contents.
     */
    ArrayList<ShopOrderInfo> list = new ArrayList<>();
    OrdersAdapter adapter;
    /**
     * Next page to request: raised by load-more, reset to 1 by pull-refresh and tab switches, and
     * stepped back by one when a load-more fails.
     */
    private int page = 1;


    /***
     * 套餐订单
     */
    private final int PAY_PACKAGE_ORDERS = 0;
    /***
     * 商品订单
     */
    private final int SHOP_ORDERS = 1;
    /**
     * 产品类型:1:会员,2:商品,3:套餐
     */
    private final int PRODUCT_TYPE_VIP = 1;
    private final int PRODUCT_TYPE_SHOP = 2;
    private final int PRODUCT_TYPE_PACKAGE = 3;
    /**
     * Static, so shared by every instance and readable from other classes; here it is only set, to
     * the goods type, at start.
     */
    public static int productType = -1;

    /**
     * 订单类型:0待支付,1待发货,2待收货,10所有
     */
    public static final int ORDER_TYPE_WAIT_PAY = 0;
    public static final int ORDER_TYPE_WAIT_SEND = 1;
    public static final int ORDER_TYPE_SEND = 2;
    public static final int ORDER_TYPE_ALL = 10;
    /**
     * Static like productType; holds the selected tab and is sent as the orderType parameter of
     * each request.
     */
    public static int orderType = -1;

    @Override
    public int getContentViewId() {
        return R.layout.activity_oeders;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        AppUtil.setTransparentStatusTitle(this);
        AppUtil.setTransparentStatusTitleH(titleBar, context, 0);
        // Must match the wait-pay tab chosen as the first selection below.
        orderType = ORDER_TYPE_WAIT_PAY;
        productType = PRODUCT_TYPE_SHOP;
        adapter = new OrdersAdapter(this, list);
        listView.setAdapter(adapter);
        initRefreshListener();
        // selectView must be set before setStateSelected, which reads it; a later tap on this same
        // tab then returns early in onClick.
        selectView = waitPayLL;
        setStateSelected(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("PARAMETER_TYPE", OrderDetailActivity.TYPE_DETAIL);
                // position indexes straight into list, the same list the adapter was built over.
                intent.putExtra("masterId", list.get(position).masterId);
                startActivity(intent);
            }
        });
        getOrderMasterList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page whenever the activity comes back to the front, by starting a
        // pull-refresh; skipped while the list is empty.
        if (list.size() > 0) {
            xRefreshView.startRefresh();
        }
    }

    private void initRefreshListener() {
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(false);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Restarts at page 1 and reopens load-more, which an earlier empty page may have
                // closed.
                page = 1;
                xRefreshView.setLoadComplete(false);
                getOrderMasterList();

            }

            @Override
            public void onLoadMore(boolean isSlience) {

                // page is raised before the request so the callback uses the new number; on
                // failure onFailure steps it back, e.g. 2 becomes 3, fails, returns to 2, and the
                // next load-more asks for 3 again.
                page++;
                getOrderMasterList();
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });
    }

    /**
     * 刷新完成
     */
    protected void onRefreshComplete() {
        if (xRefreshView != null) {
            // Only one gesture is stopped, refresh first; when neither flag is set, as on first
            // load or a tab switch, nothing is stopped.
            if (xRefreshView.mPullRefreshing) {
                xRefreshView.stopRefresh();
            } else if (xRefreshView.mPullLoading) {
                xRefreshView.stopLoadMore();
            }
        }

    }


    private LinearLayout selectView;

    @OnClick({R.id.waitPayLL, R.id.waitSendLL, R.id.sendLL, R.id.allLL})
    public void onClick(View view) {
        if (selectView != null) {
            // Tapping the tab already selected does nothing and triggers no reload.
            if (selectView == view) return;
            setStateSelected(false);
        }
        // The list is emptied (and the list told so) and paging restarts at 1 with load-more open
        // again, so the new type does not mix with the old one.
        list.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        xRefreshView.setLoadComplete(false);
        selectView = (LinearLayout) view;
        setStateSelected(true);
        switch (view.getId()) {
            case R.id.waitPayLL:
                orderType = ORDER_TYPE_WAIT_PAY;
                break;
            case R.id.waitSendLL:
                orderType = ORDER_TYPE_WAIT_SEND;
                break;
            case R.id.sendLL:
                orderType = ORDER_TYPE_SEND;
                break;
            case R.id.allLL:
                orderType = ORDER_TYPE_ALL;
                break;
        }
        getOrderMasterList();
    }

    /***
     * 设置选中的button
     *
     * @param state
     */
    private void setStateSelected(boolean state) {
        // selectView needs at least two children: the first shows the selected state, the second
        // is visible only on the selected tab.
        selectView.getChildAt(0).setSelected(state);
        selectView.getChildAt(1).setVisibility(state ? View.VISIBLE : View.GONE);
    }


    public void getOrderMasterList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", AppUtil.getString("userToken", ""));
        // The map holds strings, so numbers are sent as text; e.g. the all tab on its first page
        // sends orderType 10 and currPage 1.
        params.put("orderType", orderType + "");
        params.put("currPage", page + "");
        AppUtil.setBaseParams(context, params);
        // the token is left out of the log
        Log.e("TAG", "orderType=" + orderType + ", currPage=" + page + "====================================");
        ApiUtil.getOrderMasterList(context, params).enqueue(new CommonCallBack<Result<Page<ArrayList<ShopOrderInfo>>>>(context) {
            @Override
            public void commonResponseOK(Response<Result<Page<ArrayList<ShopOrderInfo>>>> response) {
                // xRefreshView is null once the binder's unbind has run; a response arriving then
                // is dropped.
                if (xRefreshView != null) {
                    // A pull-refresh replaces the list (an empty page too, e.g. after the last
                    // order is cancelled), and load-more appends to it.
                    if (xRefreshView.mPullRefreshing) {
                        list.clear();
                    }
                    // getT twice unwraps Result then Page to reach the orders. A non-empty page is
                    // appended; an empty page during load-more marks loading complete so no more
                    // pages are asked for, while on first load or refresh it just leaves the list
                    // empty.
                    if (response.body().getT().getT().size() > 0) {
                        list.addAll(response.body().getT().getT());
                    } else {
                        if (xRefreshView.mPullLoading) {
                            xRefreshView.setLoadComplete(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterCommonResponse(Response<Result<Page<ArrayList<ShopOrderInfo>>>> response) {
                // Ends whichever gesture started this request once a response has come in.
                onRefreshComplete();
            }

            @Override
            public void onFailure(Call<Result<Page<ArrayList<ShopOrderInfo>>>> call, Throwable t) {
                onError(t);
                if (xRefreshView != null) {
                    if (xRefreshView.mPullLoading) {
                        // Only a failed load-more undoes the page step, and page never drops below
                        // 1.
                        if (page > 1) page--;
                    }
                    onRefreshComplete();
                    AppUtil.showToastInfo(context, "获取订单列表失败!");
                }
            }
        });
    }

}
