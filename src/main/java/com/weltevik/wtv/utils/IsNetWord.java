/*
 * Checks network access off the main thread and reports the result to a callback.
 * isNetworkAvailable stores the context and callback in static fields and starts a thread. That
 * thread first asks ConnectivityManager for a connected active network, then probes two web sites
 * in turn over HTTP. The outcome travels as message 101 (reachable) or 100 (not) to a static
 * handler, which calls onRequestComplete. Because the fields are static, the result goes to
 * whichever callback was stored last.
 */
package com.weltevik.wtv.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class IsNetWord {

    static Context mContext;

    public IsNetWord(Context context) {
        mContext = context;

    }

    static CallBackNetWord callBack;

    // 异步请求网络
    public static void isNetworkAvailable(Context context, CallBackNetWord mcallBack) {
        mContext = context;
        callBack = mcallBack;
        new Thread() {
            @Override
            public void run() {
                // Each probe can wait 2 s to connect and 2 s to read, so about 8 s pass before 100
                // is sent when both fail.
                boolean isConnected = doNetwork();
                if (isConnected) {
                    String baidu = "https://www.baidu.com";
                    isReachable = doHttp(baidu);
                    if (isReachable) {
                        // Log here is this package's Log class, so these lines print only in debug
                        // mode.
                        Log.e("-->", "1有网络了");
                        handler.sendEmptyMessage(101);
                    } else {
                        String wangyi = "http://www.163.com";
                        isReachable = doHttp(wangyi);
                        if (isReachable) {
                            Log.e("-->", "2有网络了");
                            handler.sendEmptyMessage(101);
                        } else {
                            Log.e("-->", "没网络");
                            handler.sendEmptyMessage(100);
                        }
                    }
                } else {
                    handler.sendEmptyMessage(100);
                }
            }
        }.start();
    }

    /**
     * Created without a looper argument when the class is initialized, so it delivers on the
     * looper of the thread that first uses the class, and the callback runs on that thread.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    callBack.onRequestComplete(false);
                    break;

                case 101:
                    callBack.onRequestComplete(true);
                    break;
            }

        }
    };

    static boolean isReachable = false;

    public interface CallBackNetWord {
        public void onRequestComplete(boolean isSuccess);
    }

    /**
     * 判断是否有网络链接 true 代表网络连接有
     */
    private static boolean doNetwork() {
        boolean isOk = false;
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    Log.e("-->", "已经连接网络了");
                    isOk = true;
                }
            }
        }
        return isOk;
    }

    /**
     * 用http请求的方式判断是否有网络
     */
    private static boolean doHttp(String mUrl) {
        boolean rsl = false;
        try {
            URL url = new URL(mUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);
            int code = conn.getResponseCode();
            conn.disconnect();
            Log.e("code:", code + "");
            // Only status 200 counts; any IOException, timeouts included, leaves the result false.
            rsl = (200 == code);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rsl;
    }
}
