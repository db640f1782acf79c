// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), not served here.
// WeChat is not installed on this host, so nothing is ever paid: registerApp and sendReq answer
// false, isWXAppInstalled false. handleIntent hands the callback screen a PayResp whose errCode is
// the intent's int extra "errCode" (default -2, cancelled by the user). Nothing here can make a
// payment succeed; only test code may, by its own means.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra("errCode", -2);
                resp.errStr = resp.errCode == -2 ? "用户取消：本机没有安装微信" : null;
                handler.onResp(resp);
                return true;
            }
        };
    }
}
