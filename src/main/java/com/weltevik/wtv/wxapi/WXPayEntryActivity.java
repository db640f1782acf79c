/*
 * Receives the payment SDK's result. handleIntent parses the intent the activity was launched
 * with, and for a response onResp posts the error code as text on the default EventBus under
 * WXPAY_BACK, then closes the screen. onNewIntent runs the same handling for a result sent to an
 * instance that already exists.
 */
package com.weltevik.wtv.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.weltevik.wtv.eventbean.EventMsg;
import com.weltevik.wtv.utils.ConstantKey;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调页：把支付结果（errCode）交给 PayActivity 后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ConstantKey.WX_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes any later getIntent return this result instead of the first launch
        // intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode is sent as a String, so 0 arrives as "0" and subscribers must compare text, not
        // numbers.
        EventBus.getDefault().post(new EventMsg(EventMsg.WXPAY_BACK, String.valueOf(resp.errCode)));
        finish();
    }
}
