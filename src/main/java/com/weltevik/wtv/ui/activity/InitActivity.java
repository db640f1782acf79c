/*
 * Shows a start-up screen, then opens either the guide or the home screen. With a network it
 * fetches the business switches and stores the vod and pay values. Home is then reached 1.5 s
 * after the reply or a failure, or after 3 s at the latest. Without a network it simply waits 1.5
 * s. Every timer goes through one handler, and goToHome clears both pending messages so that the
 * next screen starts only once.
 */
package com.weltevik.wtv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.weltevik.wtv.HomePageActivity;
import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.CommonCallBack;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.ConstantKey;
import com.weltevik.wtv.utils.Log;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class InitActivity extends BaseFragmentActivity {

    private static final String TAG = "InitActivity";
    @Bind(R.id.ad_image)
    ImageView adImage;
    @Bind(R.id.ad_frame)
    FrameLayout ad_frame;
    private Call<Result<Map<String, String>>> businessSwitches;

    @Override
    public int getContentViewId() {
        return R.layout.activity_init;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // A second launch while the app is already running just closes this screen.
        if (ConstantKey.isAlreadyStart) {
            finish();
            return;
        }
        if (AppUtil.isNetworkAvailable(context)) {
            // Message 102 caps the wait at 3 s; the request below can bring home forward with
            // message 101.
            handler.sendEmptyMessageDelayed(102, 3000);
            businessSwitches();
        } else {
            handler.sendEmptyMessageDelayed(101, 1500);
        }
    }


    @OnClick({R.id.ad_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ad_btn:
                goToHome();
                break;
        }
    }

    /**
     * Both messages lead home. goToHome removes both, so home is started once.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    goToHome();
                    break;
                case 102:
                    goToHome();
                    break;
            }
        }
    };

    private void goToHome() {
        // Clearing both messages first stops a later timer from starting a second screen after the
        // button or the other timer already got here.
        handler.removeMessages(101);
        handler.removeMessages(102);
        // The flag defaults to true, so the guide is shown until something stores false.
        if (AppUtil.getBoolean("isFirstStartApp", true)) {
            startActivity(new Intent(context, GuidePageActivity.class));
        } else {
            startActivity(new Intent(context, HomePageActivity.class));
        }
        InitActivity.this.finish();
    }

    private void businessSwitches() {
        HashMap<String, String> params = new HashMap<>();
        params.put("system", "android");
        businessSwitches = ApiUtil.businessSwitches(context, params);
        businessSwitches.enqueue(new CommonCallBack<Result<Map<String, String>>>(context) {
            @Override
            public void commonResponseOK(Response<Result<Map<String, String>>> response) {
                // The switch values are read from the map under "vod" and "pay" and saved; a key
                // missing from the map gives null from get.
                Log.e(TAG, "businessSwitches: onResponse() called with: response = [" + response.body().getT() + "]");
                AppUtil.setString("vod", response.body().getT().get("vod"));
                AppUtil.setString("pay", response.body().getT().get("pay"));
            }

            @Override
            public void beforeCommonResponse(Response<Result<Map<String, String>>> response) {
                // Schedules home 1.5 s after a reply arrives; since goToHome clears both messages,
                // whichever of this and the 3 s message fires first wins.
                handler.sendEmptyMessageDelayed(101, 1500);
            }

            @Override
            public void onFailure(Call<Result<Map<String, String>>> call, Throwable t) {
                // Within this class the call is cancelled only in onDestroy, so no message is
                // queued for an activity that is being torn down.
                if (businessSwitches.isCanceled()) {
                    Log.e(TAG, "businessSwitches: onFailure! isCanceled =" + businessSwitches.isCanceled());
                } else {
                    handler.sendEmptyMessageDelayed(101, 1500);
                    Log.e(TAG, "businessSwitches: onFailure!");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the call and clearing all handler messages keeps goToHome from running after
        // the activity is destroyed.
        if (businessSwitches != null) {
            businessSwitches.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
