/*
 * Shows one shop order in one of two modes, chosen by the PARAMETER_TYPE extra: confirming a new
 * order passed in as a serialized ShopOrderInfo, or viewing an existing order fetched by the
 * masterId extra. Each onResume shows a shared loading dialog and starts a network call, fetching
 * the member address list when confirming or the order detail when viewing. The success handler
 * fills orderInfo and calls initView, which sets visibility, state and prices from it. Clicks then
 * open the address screen, confirm and request cancellation, or hand a PayResult built from
 * orderInfo to PayActivity, and an EventBus BACK message closes the screen.
 */
package com.weltevik.wtv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.eventbean.EventMsg;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.CommonCallBack;
import com.weltevik.wtv.request.model.AddrInfo;
import com.weltevik.wtv.request.model.Page;
import com.weltevik.wtv.request.model.PayResult;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.request.model.ShopOrderInfo;
import com.weltevik.wtv.ui.view.GlobalTitleBarView;
import com.weltevik.wtv.ui.view.LoadingDialog;
import com.weltevik.wtv.ui.view.TipDialog;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.Log;
import com.weltevik.wtv.utils.OrderInfoUtil2_0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class OrderDetailActivity extends BaseFragmentActivity {
    /**
     * These are intent extra keys: PARAMETER_TYPE carries TYPE_CONFIRM or TYPE_DETAIL, and
     * PARAMETER_ORDER is read only for TYPE_CONFIRM.
     */
    public static final String PARAMETER_TYPE = "PARAMETER_TYPE";
    public static final String PARAMETER_ORDER = "PARAMETER_ORDER";
    public static final int TYPE_CONFIRM = 0;
    public static final int TYPE_DETAIL = 1;
    @Bind(R.id.title_bar)
    GlobalTitleBarView titleBar;
    @Bind(R.id.stateImage)
    ImageView stateImage;
    @Bind(R.id.arrowImage)
    ImageView arrowImage;
    @Bind(R.id.stateTextView)
    TextView stateTextView;
    @Bind(R.id.stateLL)
    LinearLayout stateLL;
    @Bind(R.id.userNameTextView)
    TextView userNameTextView;
    @Bind(R.id.addrTextView)
    TextView addrTextView;
    @Bind(R.id.addrLL)
    LinearLayout addrLL;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.nameTextView)
    TextView nameTextView;
    @Bind(R.id.spTextView)
    TextView spTextView;
    @Bind(R.id.priceTextView)
    TextView priceTextView;
    @Bind(R.id.numberTextView)
    TextView numberTextView;
    @Bind(R.id.cancleTextView)
    TextView cancleTextView;
    @Bind(R.id.shopTotalPriceTextView)
    TextView shopTotalPriceTextView;
    @Bind(R.id.frightPriceTextView)
    TextView frightPriceTextView;
    @Bind(R.id.totalPriceTextView)
    TextView totalPriceTextView;
    @Bind(R.id.orderIdTextView)
    TextView orderIdTextView;
    @Bind(R.id.failureTextView)
    TextView failureTextView;
    @Bind(R.id.serviceLL)
    LinearLayout serviceLL;
    @Bind(R.id.payLL)
    LinearLayout payLL;
    /**
     * The dialog is created on the first onResume and reused, so repeated resumes show the same
     * dialog; each request's handlers dismiss it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds the order on screen. It comes from the intent in TYPE_CONFIRM and is replaced by each
     * detail response in TYPE_DETAIL. initView, onClick and the address handler all read it
     * without a null check.
     */
    private ShopOrderInfo orderInfo;
    /**
     * Any value other than the two types, including the default -1, makes onResume start no
     * request, so initView is never reached.
     */
    private int type = -1;
    /**
     * Read from the "masterId" extra in onResume for TYPE_DETAIL and sent as the order key by both
     * getOrderDetail and deleteOrderMaster.
     */
    private String masterId;
    /**
     * Holds the latest address-list response. It is cleared before each refill, so repeated
     * resumes don't pile up entries.
     */
    ArrayList<AddrInfo> addrList = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // This registration pairs with unregister in onDestroy, so onBackEvent can be delivered
        // for the activity's whole lifetime.
        EventBus.getDefault().register(this);
        AppUtil.setTransparentStatusTitle(this);
        AppUtil.setTransparentStatusTitleH(titleBar, context, 0);
        // The order extra is read only once, here, so address changes the handler writes into this
        // ShopOrderInfo carry over across resumes of this activity.
        type = getIntent().getIntExtra(PARAMETER_TYPE, -1);
        if (type == TYPE_CONFIRM) {
            orderInfo = (ShopOrderInfo) getIntent().getSerializableExtra(PARAMETER_ORDER);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
        // Requests restart on every resume. Returning from AddrActivity reloads the addresses and
        // applies the current default, and returning to a detail view fetches the order again.
        if (type == TYPE_CONFIRM) {
            getMemberAddrList();
        } else if (TYPE_DETAIL == type) {
            masterId = getIntent().getStringExtra("masterId");
            getOrderDetail();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread; only EventMsg.BACK closes the screen, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEvent(EventMsg msg) {
        if (msg.code == EventMsg.BACK) {
            finish();
        }
    }

    /**
     * Called only from the success handlers, after orderInfo is in place. Mode-specific setup
     * comes first, then the product image, name, color, unit price, count, freight and goods
     * subtotal that both modes share.
     */
    private void initView() {
        if (type == TYPE_CONFIRM) {
            //确认订单页面
            payLL.setVisibility(View.VISIBLE);
            serviceLL.setVisibility(View.GONE);
            cancleTextView.setVisibility(View.GONE);
            // Confirmation shows orderInfo.total as it stands, while detail mode computes its own
            // total below.
            totalPriceTextView.setText(context.getString(R.string.text_money, orderInfo.total));
        } else if (TYPE_DETAIL == type) {
            //查看详情
            titleBar.setTitleText(getString(R.string.text_orders_detail));
            serviceLL.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.GONE);
            // resultTag 0 allows paying and cancelling; 1 and 2 show the state row with a waiting
            // or done icon and hide both actions; any other value hides both actions and leaves
            // the state row unchanged.
            switch (orderInfo.resultTag) {
                case 0:
                    payLL.setVisibility(View.VISIBLE);
                    stateLL.setVisibility(View.VISIBLE);
                    cancleTextView.setVisibility(View.VISIBLE);
                    stateImage.setImageResource(R.mipmap.order_icon_wait);
                    stateTextView.setText(getString(R.string.text_orders_waiting_pay));
                    break;
                case 1:
                    stateLL.setVisibility(View.VISIBLE);
                    payLL.setVisibility(View.GONE);
                    cancleTextView.setVisibility(View.GONE);
                    stateImage.setImageResource(R.mipmap.order_icon_wait);
                    stateTextView.setText(getString(R.string.text_orders_waiting_send));
                    break;
                case 2:
                    stateLL.setVisibility(View.VISIBLE);
                    payLL.setVisibility(View.GONE);
                    cancleTextView.setVisibility(View.GONE);
                    stateImage.setImageResource(R.mipmap.order_icon_ok);
                    stateTextView.setText(getString(R.string.text_orders_waiting_send_ok));
                    break;
                default:
                    payLL.setVisibility(View.GONE);
                    cancleTextView.setVisibility(View.GONE);
                    break;
            }

            userNameTextView.setText(orderInfo.linkName + "\t" + orderInfo.linkMobile);
            addrTextView.setText(orderInfo.linkProvince + orderInfo.linkCity + orderInfo.linkDistrict + orderInfo.linkDetail);
            // Both strings are parsed and summed: totalFee "12.50" and logisticsFee "3.00" give
            // 15.5, which text_money then formats. A null or non-numeric fee throws here, and
            // getOrderDetail catches that and passes the response to commonResponseError.
            float total = Float.parseFloat(orderInfo.totalFee) + Float.parseFloat(orderInfo.logisticsFee);
            totalPriceTextView.setText(context.getString(R.string.text_money, total));
            orderIdTextView.setText(orderInfo.outTradeNo);
            failureTextView.setText(orderInfo.billDate);
        }
        Glide.with(getApplicationContext()).load(orderInfo.productHead)
                .placeholder(R.mipmap.image_list_vod_info_default)
                .into(image);

        nameTextView.setText(orderInfo.productName);
        spTextView.setText(orderInfo.productColor);
        priceTextView.setText(context.getString(R.string.text_money, orderInfo.productPrice));
        // Shown as "X " followed by the count, e.g. "X 2".
        numberTextView.setText("X " + orderInfo.productNum);
        frightPriceTextView.setText(context.getString(R.string.text_money, orderInfo.logisticsFee));
        shopTotalPriceTextView.setText(context.getString(R.string.text_money, orderInfo.totalFee));
    }

    /**
     * One handler serves the three clickable views and picks the action by view id; the generated
     * binder wires each view to it.
     */
    @OnClick({R.id.addrLL, R.id.cancleTextView, R.id.payLL})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addrLL:
                // The address row opens AddrActivity only in confirmation mode; in detail mode the
                // tap does nothing and its arrow is hidden.
                if (type == TYPE_CONFIRM) {
                    Intent addrIntent = new Intent(context, AddrActivity.class);
                    startActivity(addrIntent);
                }
                break;
            case R.id.cancleTextView:
                //取消订单
                TipDialog cancelTipDialog = new TipDialog(context);
                cancelTipDialog.setTipText(getString(R.string.text_orders_cancle_info));
                cancelTipDialog.setCustomListener(new TipDialog.CustomListener() {
                    @Override
                    public void onConfirm() {
                        // Cancellation runs only after the dialog is confirmed; cancelling the
                        // dialog does nothing.
                        deleteOrderMaster();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                cancelTipDialog.show();
                break;
            case R.id.payLL:
                //支付
                if (TextUtils.isEmpty(orderInfo.linkName)) {
                    AppUtil.showToastAlone(context, getString(R.string.text_addr_input));
                } else {
                    Intent intent = new Intent(context, PayActivity.class);
                    PayResult payResult = new PayResult();
                    payResult.name = orderInfo.productName;
                    payResult.price = orderInfo.totalFee + "";
                    payResult.productId = orderInfo.productId + "";
                    payResult.num = orderInfo.productNum;
                    payResult.productType = 2;//商品
                    // Confirmation asks OrderInfoUtil2_0 for an order number on each tap, while
                    // detail mode reuses the order's existing outTradeNo; any other type leaves
                    // orderId unset.
                    if (type == TYPE_CONFIRM) {
                        payResult.orderId = OrderInfoUtil2_0.getShopOutTradeNo();
                    } else if (TYPE_DETAIL == type) {
                        payResult.orderId = orderInfo.outTradeNo;
                    }
                    // The whole order travels inside the PayResult, which goes under the
                    // "PARAMETER_PAY" key.
                    payResult.orderInfo = orderInfo;
                    intent.putExtra("PARAMETER_PAY", payResult);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the order for masterId, sending the value AppUtil returns for "userToken", and adds
     * the call to the inherited callList.
     */
    private void getOrderDetail() {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("token", AppUtil.getString("userToken", ""));
        requestParams.put("masterId", "" + masterId);
        Log.e("tag", "params========" + requestParams);
        Call<Result<ShopOrderInfo>> orderDetailCall = ApiUtil.getOrderDetail(context, requestParams);
        callList.add(orderDetailCall);
        orderDetailCall.enqueue(new CommonCallBack<Result<ShopOrderInfo>>(context) {
            @Override
            public void commonResponseOK(Response<Result<ShopOrderInfo>> response) {
                // orderInfo is replaced before initView runs. A response whose body holds no order
                // makes initView throw, and the catch sends this response to the error path
                // instead of crashing.
                orderInfo = response.body().getT();
                try {
                    initView();
                } catch (Exception e) {
                    e.printStackTrace();
                    commonResponseError(response);
                }
            }

            @Override
            public void afterCommonResponse(Response<Result<ShopOrderInfo>> response) {
                if (null != loadingDialog)
                    loadingDialog.dismiss();
            }

            // On a network failure the dialog is dismissed here as well, before the error goes to
            // the activity's onError.
            @Override
            public void onFailure(Call<Result<ShopOrderInfo>> call, Throwable t) {
                if (null != loadingDialog)
                    loadingDialog.dismiss();
                OrderDetailActivity.this.onError(t);
                Log.e("tag", "获取商城订单详细失败" + t.getMessage());
            }
        });
    }

    /**
     * Asks the server to delete the order named by masterId. On success it shows a toast and
     * closes the screen; on failure it shows a failure toast, dismisses the dialog and reports the
     * error.
     */
    private void deleteOrderMaster() {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("token", AppUtil.getString("userToken", ""));
        requestParams.put("masterId", "" + masterId);
        Log.e("tag", "params========" + requestParams);
        Call<Result> deleteOrderCall = ApiUtil.deleteOrderMaster(context, requestParams);
        callList.add(deleteOrderCall);
        deleteOrderCall.enqueue(new CommonCallBack<Result>(context) {
            @Override
            public void commonResponseOK(Response<Result> response) {
                AppUtil.showToastAlone(OrderDetailActivity.this.context, getString(R.string.text_orders_cancle_info_ok));
                finish();
            }

            @Override
            public void afterCommonResponse(Response<Result> response) {
                if (null != loadingDialog)
                    loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                if (null != loadingDialog)
                    loadingDialog.dismiss();
                AppUtil.showToastAlone(OrderDetailActivity.this.context, getString(R.string.text_orders_cancle_info_fail));
                OrderDetailActivity.this.onError(t);
                Log.e("tag", "删除商城订单失败" + t.getMessage());
            }
        });
    }

    /**
     * Loads the member's saved addresses so that an order being confirmed gets the default one as
     * its delivery address.
     */
    private void getMemberAddrList() {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("token", AppUtil.getString("userToken", ""));
        Call<Result<Page<List<AddrInfo>>>> addrListCall = ApiUtil.getMemberAddrList(context, requestParams);
        callList.add(addrListCall);
        addrListCall.enqueue(new CommonCallBack<Result<Page<List<AddrInfo>>>>(context) {
            @Override
            public void commonResponseOK(Response<Result<Page<List<AddrInfo>>>> response) {
                addrList.clear();
                // The Result wraps a Page, and the Page's own getT holds the address list.
                addrList.addAll(response.body().getT().getT());
                if (addrList.size() > 0) {
                    // Each entry flagged linkDefault is copied into orderInfo and the address
                    // views, so with several defaults the last one wins. If none is flagged,
                    // orderInfo and the views keep their previous address.
                    for (int i = 0; i < addrList.size(); i++) {
                        AddrInfo info = addrList.get(i);
                        if (info.linkDefault) {
                            orderInfo.linkName = info.linkName;
                            orderInfo.linkMobile = info.linkMobile;
                            orderInfo.linkProvince = info.linkProvince;
                            orderInfo.linkCity = info.linkCity;
                            orderInfo.linkDistrict = info.linkDistrict;
                            orderInfo.linkDetail = info.linkDetail;
                            userNameTextView.setText(info.linkName + "\t" + info.linkMobile);
                            addrTextView.setText(info.linkProvince + info.linkCity + info.linkDistrict + info.linkDetail);
                        }
                    }
                } else {
                    // With no saved addresses, every link field and both views are cleared, which
                    // makes the pay tap ask for an address.
                    orderInfo.linkName = null;
                    orderInfo.linkMobile = null;
                    orderInfo.linkProvince = null;
                    orderInfo.linkCity = null;
                    orderInfo.linkDistrict = null;
                    orderInfo.linkDetail = null;
                    userNameTextView.setText(null);
                    addrTextView.setText(null);
                }
                try {
                    // initView runs after the address is applied, and a failure inside it goes to
                    // commonResponseError, as in getOrderDetail.
                    initView();
                } catch (Exception e) {
                    e.printStackTrace();
                    commonResponseError(response);
                }
            }

            @Override
            public void afterCommonResponse(Response<Result<Page<List<AddrInfo>>>> response) {
                if (null != loadingDialog)
                    loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Result<Page<List<AddrInfo>>>> call, Throwable t) {
                if (null != loadingDialog)
                    loadingDialog.dismiss();
                OrderDetailActivity.this.onError(t);
                Log.e("tag", "获取收货列表失败" + t.getMessage());
            }
        });
    }
}
