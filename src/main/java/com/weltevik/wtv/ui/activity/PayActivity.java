/*
 * Shows an order and takes the user through paying for it with Alipay or WeChat.
 * initAllMembersView reads a PayResult from the PARAMETER_PAY extra, fills in the order number,
 * name and price, and registers with EventBus and the WeChat API. onClick maps the checked box to
 * pay type 1 or 2; shop orders (productType 2) are first created by addOrderMaster, and then
 * memberPayTvPackage asks the server for payment data. Alipay results arrive through payRunnable
 * and WeChat results through onWXPayBackEvent, and both end in mHandler, which calls
 * paymentConfirm on success and otherwise opens PayResultActivity directly. The info, orderInfo,
 * checkedBox and dialog fields carry state between these asynchronous steps.
 */
package com.weltevik.wtv.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.eventbean.EventMsg;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.CommonCallBack;
import com.weltevik.wtv.request.model.OrderInfo;
import com.weltevik.wtv.request.model.PayResult;
import com.weltevik.wtv.request.model.PayTvPackageUserInfo;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.request.model.ShopOrderInfo;
import com.weltevik.wtv.request.model.WXPayInfo;
import com.weltevik.wtv.ui.view.LoadingDialog;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.OrderInfoUtil2_0;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 确认订单
 */

public class PayActivity extends BaseFragmentActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_pay;
    }

    /**
     * Values for Message.what in mHandler: SDK_PAY_FLAG is posted by payRunnable after Alipay
     * returns, and WX_PAY_FLAG is posted by onWXPayBackEvent.
     */
    private static final int SDK_PAY_FLAG = 1;//支付结果标识
    private static final int WX_PAY_FLAG = 2;


    @Bind(R.id.titleBar)
    View title;//沉浸状态栏
    @Bind(R.id.idTextView)
    TextView idTextView;//订单编号
    @Bind(R.id.nameTextView)
    TextView nameTextView;//商品名
    @Bind(R.id.priceTextView)
    TextView priceTextView;//商品价格
    @Bind(R.id.alipayCB)
    CheckBox alipayCB;
    @Bind(R.id.weixinCB)
    CheckBox weixinCB;
    @Bind(R.id.submitTextView)
    TextView submitTextView;///提交订单

    /**
     * The order being paid, taken from the launching intent. Its orderId, price, masterId and
     * productType are copied into every result handed to PayResultActivity.
     */
    PayResult info;
    /**
     * The pay-method box that is currently checked, or null when none is; onClick reads its id to
     * choose the pay type.
     */
    CompoundButton checkedBox;
    /**
     * Loading dialog for a pending WeChat payment. It is closed by the WeChat result event, by a
     * back press, by a failed request, or when paymentConfirm gets its answer.
     */
    LoadingDialog dialog;
    /**
     * Payment data returned by the server; payRunnable reads its signed string, so it must be set
     * before the Alipay thread starts.
     */
    OrderInfo orderInfo = null;

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        AppUtil.setTransparentStatusTitle(this);//沉浸式状态栏
        AppUtil.setTransparentStatusTitleH(title, context, 0);
        // Registered here and unregistered in onDestroy, so WeChat result events reach
        // onWXPayBackEvent only while this screen exists.
        EventBus.getDefault().register(this);
        // Alipay is the default choice, so onClick has a box to read even if the user never
        // touches either one.
        checkedBox = alipayCB;
        submitTextView.setSelected(true);
        info = (PayResult) getIntent().getSerializableExtra("PARAMETER_PAY");
        if (TextUtils.isEmpty(info.orderId)) {
            // 没有订单号时本地生成一个
            info.orderId = OrderInfoUtil2_0.getOutTradeNo();
        }
        idTextView.setText(info.orderId);//订单号
        nameTextView.setText(info.name);//包名
        priceTextView.setText(info.price + "￥");//价格
        // This API instance is shared by onClick's install check and by every request that sends a
        // PayReq through sendReq.
        api = WXAPIFactory.createWXAPI(context, null); //初始化微信api
        api.registerApp("YOUR_WX_APP_ID"); //将应用的appId注册到微信

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.submitTextView)
    public void onClick() {//提交订单，调起支付

        String payType = "";
        // The chosen box's id sets the pay type sent to the server: alipayCB gives "1", and
        // weixinCB gives "2" only when the WeChat app is installed; otherwise a toast is shown and
        // nothing is sent.
        switch (checkedBox.getId()) {
            case R.id.alipayCB:
                payType = "1";
                break;
            case R.id.weixinCB:
                if (!api.isWXAppInstalled()) {
                    AppUtil.showToastAlone(context, "请安装微信再使用微信支付!");
                    return;
                }
                payType = "2";
                break;
        }


        Log.e("tag", payType + ":::::info:::::" + info);
        //pay_type=1 支付宝  2 微信
        //收费包支付
        if (3 == info.productType) {
            // A type 3 package is bought one at a time, so num is forced to "1" before the
            // request. Type 2 needs a shop order created first, and any other productType does
            // nothing.
            info.num = "1";
            memberPayTvPackage(payType, info.productType + "");
        } else if (2 == info.productType) { //商城订单

            addOrderMaster(payType);
        }

    }

    /**
     * Keeps at most one box checked. Example: with Alipay checked, tapping WeChat calls this with
     * (weixinCB, true). Unchecking alipayCB re-enters with (alipayCB, false), which clears
     * checkedBox and disables submit; the outer call then stores weixinCB and re-enables submit.
     * Unchecking the current box leaves no method chosen and submit disabled.
     */
    @OnCheckedChanged({R.id.alipayCB, R.id.weixinCB})
    //pay_type=1 支付宝  2 微信
    public void onChecked(CompoundButton buttonView, boolean ischecked) {
        Log.e("tag", buttonView.getId() + " aliid=" + R.id.alipayCB + " weixid=" + R.id.weixinCB);
        if (ischecked) {
            if (checkedBox != null) {
                checkedBox.setChecked(false);
            }
            checkedBox = buttonView;
            buttonView.setChecked(ischecked);
        } else {
            checkedBox = null;
        }
        submitTextView.setEnabled(ischecked);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXPayBackEvent(EventMsg msg) {
        // Only events with code 106 are handled. msg.msg holds the WeChat result code as text; it
        // is parsed and posted to mHandler as WX_PAY_FLAG so it takes the same path as an Alipay
        // result.
        if (msg.code == 106) {
            if (dialog != null) {
                dialog.dismiss();
            }
            int code = Integer.parseInt(msg.msg);
            Message message = new Message();
            message.what = WX_PAY_FLAG;
            message.obj = code;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onBackPressed() {
        // While a payment dialog is showing, back only closes it; a second press leaves the
        // screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    private void addOrderMaster(final String payType) {

        // Creates the shop order on the server from the delivery details in info.orderInfo. On
        // success it stores the returned masterId and continues to memberPayTvPackage with the
        // same pay type; productType is sent as "2" because only shop orders come this way.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", AppUtil.getString("userToken", ""));
        params.put("outTradeNo", info.orderId);
        params.put("payType", payType);//支付方式 1支付宝 2 微信
        params.put("productId", info.productId + "");//商品ID
        params.put("productType", "2");//商品类型
        params.put("productNum", info.num);//数量
        params.put("productColor", info.orderInfo.productColor);//点击颜色
        params.put("linkName", info.orderInfo.linkName);//收货人
        params.put("linkMobile", info.orderInfo.linkMobile);//手机号
        params.put("linkProvince", info.orderInfo.linkProvince);//省
        params.put("linkCity", info.orderInfo.linkCity);//市
        params.put("linkDistrict", info.orderInfo.linkDistrict);//区域
        params.put("linkDetail", info.orderInfo.linkDetail);//详细地址
        com.weltevik.wtv.utils.Log.e("tag", "addOrderMaster::::::::::::" + params);
        ApiUtil.addOrderMaster(context, params).enqueue(new CommonCallBack<Result<ShopOrderInfo>>(context) {
            @Override
            public void commonResponseOK(Response<Result<ShopOrderInfo>> response) {
                /**
                 * 添加商城订单成功后，记录商城订单号，进行购买
                 */
                info.masterId = response.body().getT().masterId;
                memberPayTvPackage(payType, info.productType + "");
            }

            @Override
            public void onFailure(Call<Result<ShopOrderInfo>> call, Throwable e) {
                PayActivity.this.onError(e);
                Log.e("tag", "增加商城订单失败" + e.getMessage());
            }
        });
    }

    //收费包购买
    private void memberPayTvPackage(String payType, String productType) {
        // Asks the server to start the payment. The channel is then picked by the payType field in
        // the server's response rather than by the argument sent: "1" runs Alipay through
        // payRunnable and "2" builds a WeChat PayReq.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", AppUtil.getString("userToken", ""));
        params.put("productId", info.productId + "");//商品ID
        params.put("productType", productType);//商品类型
        params.put("payType", payType);//支付方式 1支付宝 2微信
        params.put("outTradeNo", info.orderId);//商品订单号
        params.put("productQty", info.num);//数量
        AppUtil.setBaseParams(context, params);
        Log.e("tag", "memberPayTvPackage::::::::::::" + params);
        ApiUtil.memberPayTvPackage(context, params).enqueue(new Callback<Result<OrderInfo>>() {
            @Override
            public void onResponse(Call<Result<OrderInfo>> call, Response<Result<OrderInfo>> response) {
                if (response != null && response.body() != null) {
                    Log.e("tag", "==memberPayTvPackage==" + String.valueOf(response.body()));
                    // Any code other than 1 shows the server's message, and no payment starts.
                    if (response.body().getCode() == 1) {
                        //后台返回订单数据给app
                        orderInfo = response.body().getT();
                        if ("1".equals(response.body().getT().getPayType())) {
                            //支付宝支付
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else if ("2".equals(response.body().getT().getPayType())) { //微信支付
                            // The dialog stays open while WeChat is in front. It is closed by
                            // onWXPayBackEvent, or below if the request fails validation.
                            dialog = new LoadingDialog(context);
                            dialog.show();
                            PayReq req = new PayReq();
                            req.appId = orderInfo.getAppid(); //应用id
                            req.partnerId = orderInfo.getPartnerid(); //商户号
                            req.nonceStr = orderInfo.getNoncestr();
                            // packageValue is the fixed string that WeChat app payments expect;
                            // the other fields come straight from the server's signed order.
                            req.packageValue = "Sign=WXPay";
                            req.prepayId = orderInfo.getPrepayid(); //预付单号
                            req.timeStamp = orderInfo.getTimestamp(); //时间戳
                            req.sign = orderInfo.getSign(); //签名
                            // checkArgs validates the request locally; when it fails, nothing is
                            // sent to WeChat.
                            if (req.checkArgs()) {
                                api.sendReq(req);
                            } else {
                                dialog.dismiss();
                                AppUtil.showToastInfo(context, "参数校验失败");
                            }
                        }
                    } else {
                        AppUtil.showToastInfo(context, "调用支付接口失败：" + response.body().getMsg());
                    }
                } else {
                    AppUtil.showToastInfo(context, getString(R.string.text_server_down));
                }
            }

            @Override
            public void onFailure(Call<Result<OrderInfo>> call, Throwable t) {
                if (dialog != null) dialog.dismiss();
                PayActivity.this.onError(t);
            }
        });
    }


    /**
     * 支付确认
     */
    private void paymentConfirm(final PayResult payResult, String payType) {
        // Reports the client-side payment to the server, which decides the final state. Code 1
        // marks payResult successful and refreshes the user's package list; any other code marks
        // it failed, even after the SDK reported success. Either way the result is completed from
        // info, PayResultActivity opens and this screen finishes. Only a missing body or a network
        // failure keeps the user here with a toast.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", AppUtil.getString("userToken", ""));
        params.put("productType", info.productType + "");//商品类型
        params.put("payType", payType);//支付方式 1支付宝 2微信
        params.put("outTradeNo", info.orderId);//商品订单号

        AppUtil.setBaseParams(context, params);
        Log.e("tag", "paymentConfirm::::::::::::" + params);
        ApiUtil.paymentConfirm(context, params).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (dialog != null) dialog.dismiss();
                if (response != null && response.body() != null) {
                    Log.e("tag", "==paymentConfirm==" + String.valueOf(response.body()));
                    switch (response.body().getCode()) {
                        case 1:

                            payResult.payResult = true;//支付成功
                            payResult.payStateString = "支付成功";
                            // The refresh is started and not waited for; getMemberPaycurr only
                            // caches what it gets.
                            getMemberPaycurr();
                            break;
                        default:
                            payResult.payResult = false;//支付失败
                            payResult.payStateString = "支付失败";
                            break;
                    }
                    Toast.makeText(PayActivity.this, payResult.payStateString, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, PayResultActivity.class);
                    payResult.masterId = info.masterId;
                    payResult.orderId = info.orderId;
                    payResult.price = info.price + "";
                    payResult.productType = info.productType;
                    intent.putExtra("PARAMETER_PAY", payResult);
                    // requestVipCode is passed on from the launching intent, with -1 when it is
                    // absent.
                    intent.putExtra("requestVipCode", getIntent().getIntExtra("requestVipCode", -1));
                    startActivity(intent);
                    finish();
                } else {
                    AppUtil.showToastInfo(context, getString(R.string.text_server_down));
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                if (dialog != null) dialog.dismiss();
                AppUtil.showToastInfo(context, "支付确认失败!");
            }
        });
    }

    private void getMemberPaycurr() {
        // Fetches the user's package list and stores it as JSON under packageTvUser; nothing in
        // this class reads it back.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", AppUtil.getString("userToken", ""));
        AppUtil.setBaseParams(context, params);
        Log.e("tag", params + "===getMemberPaycurr=params");
        ApiUtil.getMemberPaycurr(context, params).enqueue(new Callback<Result<ArrayList<PayTvPackageUserInfo>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<PayTvPackageUserInfo>>> call, Response<Result<ArrayList<PayTvPackageUserInfo>>> response) {
                if (response != null && response.body() != null) {
                    Log.e("tag", String.valueOf(response.body()) + "========getMemberPaycurr");
                    if (response.body().getCode() == 1) {
                        String json = new Gson().toJson(response.body().getT());
                        AppUtil.setString("packageTvUser", json);
                    } else {
                        AppUtil.showToastInfo(context, "获取用户收费包信息失败");
                    }
                } else {
                    AppUtil.showToastInfo(context, getString(R.string.text_server_down));
                }
            }

            @Override
            public void onFailure(Call<Result<ArrayList<PayTvPackageUserInfo>>> call, Throwable t) {

                AppUtil.showToastInfo(context, "获取用户收费包信息失败");
            }
        });
    }


    //获取订单签名信息
    private void getUsersign() {
        // Alipay path that fetches signed order data with a fixed productType "1" and payType "1",
        // then starts payRunnable. Its dialog is a local variable, so the shared dialog field is
        // left unchanged.
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("token", AppUtil.getString("userToken", ""));
        params.put("productId", info.productId);//商品ID
        params.put("productType", "1");//产品服务类型
        params.put("payType", "1");//支付类型 1支付宝 2 微信
        params.put("outTradeNo", info.orderId);//订单编号
        AppUtil.setBaseParams(context, params);
        ApiUtil.getUsersign(context, params).enqueue(new Callback<Result<OrderInfo>>() {
            @Override
            public void onResponse(Call<Result<OrderInfo>> call, Response<Result<OrderInfo>> response) {
                dialog.dismiss();
                if (response != null && response.body() != null) {
                    Log.e("tag", "==getUsersign==" + String.valueOf(response.body()));
                    if (response.body().getCode() == 1) {
                        //后台返回订单数据给app
                        orderInfo = response.body().getT();
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();

                    } else {
                        AppUtil.showToastInfo(context, "调用支付接口失败");
                    }
                } else {
                    AppUtil.showToastInfo(context, getString(R.string.text_server_down));
                }
            }

            @Override
            public void onFailure(Call<Result<OrderInfo>> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    private void getwxsign() {

        // WeChat counterpart of getUsersign. It fetches a WXPayInfo and sends a PayReq built the
        // same way as in memberPayTvPackage, and it keeps its dialog in the shared field so that
        // onWXPayBackEvent can close it.
        dialog = new LoadingDialog(context);
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", AppUtil.getString("userToken", ""));
        params.put("productId", info.productId);//商品ID
        params.put("productType", "1");//产品服务类型
        params.put("payType", "2");//支付类型 1支付宝 2 微信
        params.put("productQty", "1");//订单数量
        params.put("outTradeNo", info.orderId);//订单编号
        AppUtil.setBaseParams(context, params);
        Log.e("tag", "====" + params);
        ApiUtil.getUsersignwx(context, params).enqueue(new Callback<Result<WXPayInfo>>() {
            @Override
            public void onResponse(Call<Result<WXPayInfo>> call, Response<Result<WXPayInfo>> response) {
                if (response != null && response.body() != null) {
                    if (response.body().getCode() == 1) {
                        Log.e("tag", "==getwxsign==" + String.valueOf(response.body()));
                        // Within this block, this local info hides the activity's info field.
                        WXPayInfo info = response.body().getT();

                        PayReq req = new PayReq();
                        req.appId = info.getAppid(); //应用id
                        req.partnerId = info.getPartnerid(); //商户号
                        req.nonceStr = info.getNoncestr();
                        req.packageValue = "Sign=WXPay";
                        req.prepayId = info.getPrepayid(); //预付单号
                        req.timeStamp = info.getTimestamp(); //时间戳
                        req.sign = info.getSign(); //签名
                        if (req.checkArgs()) {
                            api.sendReq(req);
                        } else {
                            AppUtil.showToastInfo(context, "参数校验失败");
                        }
                    } else {
                        AppUtil.showToastInfo(context, "调用支付接口失败");
                    }
                } else {
                    AppUtil.showToastInfo(context, getString(R.string.text_server_down));
                }
            }

            @Override
            public void onFailure(Call<Result<WXPayInfo>> call, Throwable t) {
                dialog.dismiss();
                AppUtil.showToastInfo(context, "调用支付接口失败");
            }
        });
    }

    ///支付实现相关方法

    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            // PayTask needs the activity in order to show the Alipay screen; payV2 returns a map
            // that PayResult parses for the result status.
            PayTask alipay = new PayTask(PayActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo.getSignstr(), true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // Posting to mHandler moves result handling and navigation back to the main thread.
            mHandler.sendMessage(msg);
        }
    };

    private IWXAPI api;

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = null;
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    payResult = new PayResult((Map<String, String>) msg.obj);
                    Log.e("tag", payResult.toString() + "================map===============" + orderInfo);
                    payResult.getResult();
                    // resultStatus 为“9000”代表支付成功
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payResult.payResult = true;//支付成功
                        payResult.payStateString = "支付成功";
                        // Only orderId and price are set here, because paymentConfirm fills in the
                        // remaining fields before navigating.
                        payResult.orderId = info.orderId;
                        payResult.price = info.price + "";

                        paymentConfirm(payResult, "1");//app 支付参数
                        return;
                    } else {
                        // “6001”为支付已取消
                        if (TextUtils.equals(resultStatus, "6001")) {
                            payResult.payResult = false;//支付失败
                            payResult.payStateString = "支付已取消";
                        } else {
                            // 其他值判断为支付失败
                            payResult.payResult = false;
                            payResult.payStateString = "支付失败";
                        }
                    }
                    break;
                case WX_PAY_FLAG://微信支付回调
                    // msg.obj holds the Integer boxed in onWXPayBackEvent, and the cast unboxes
                    // it.
                    int wxcd = (int) msg.obj;
                    payResult = new PayResult();
                    /**
                     * 0	成功
                     -1	失败
                     -2	用户取消
                     */
                    if (wxcd == 0) {
                        payResult.payResult = true;//支付成功
                        payResult.payStateString = "支付成功";
                        payResult.orderId = info.orderId;
                        payResult.price = info.price + "";

                        paymentConfirm(payResult, "2");
                        return;
                    } else if (wxcd == -1) {
                        payResult.payResult = false;
                        payResult.payStateString = "支付失败";
                    } else if (wxcd == -2) {
                        payResult.payResult = false;
                        payResult.payStateString = "支付已取消";
                    }
                    break;
            }

            // Shared tail for failed and cancelled payments: copies the order details from info,
            // shows the state text, passes requestVipCode on, and replaces this screen with
            // PayResultActivity.
            payResult.masterId = info.masterId;
            payResult.orderId = info.orderId;
            payResult.price = info.price + "";
            payResult.productType = info.productType;
            Toast.makeText(PayActivity.this, payResult.payStateString, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, PayResultActivity.class);
            intent.putExtra("PARAMETER_PAY", payResult);
            intent.putExtra("requestVipCode", getIntent().getIntExtra("requestVipCode", -1));
            startActivity(intent);
            finish();
        }
    };
}
