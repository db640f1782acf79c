// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which is not served here. No Alipay
// app or service is reachable from this host, so every payment answers "6001" (cancelled by the
// user) and is never paid. Nothing here can make it answer paid; only test code may, by its own
// means.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消：本机没有可用的支付宝");
        return result;
    }
}
