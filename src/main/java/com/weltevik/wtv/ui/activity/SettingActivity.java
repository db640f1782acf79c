/*
 * Shows the settings screen with the user's name and avatar, and routes its entries to other
 * screens or to logout. Each onResume asks the server for the user's profile. When the answer has
 * code 1, the profile is saved through AppUtil, and the name and avatar are redrawn from the
 * stored values. Logout clears the login state and hands control to the login screen.
 */
package com.weltevik.wtv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.RequestUtils;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.request.model.UserInfo;
import com.weltevik.wtv.ui.view.CircularImage;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.ConstantKey;
import com.weltevik.wtv.utils.Log;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends BaseFragmentActivity {

    @Bind(R.id.title_bar)
    View title;
    @Bind(R.id.logout)
    TextView logout;
    @Bind(R.id.userName)
    TextView userName;
    @Bind(R.id.order)
    TextView orderTV;
    @Bind(R.id.addrTV)
    TextView addrTV;
    @Bind(R.id.user_head_image)
    CircularImage head;

    @Override
    public int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        AppUtil.setTransparentStatusTitle(this);
        AppUtil.setTransparentStatusTitleH(title, context, 0);
        // The order and address entries are made visible on every start.
        orderTV.setVisibility(View.VISIBLE);
        addrTV.setVisibility(View.VISIBLE);
        if (AppUtil.isShowPay()) {
            //支付
        }
    }


    /**
     * Reads the name and avatar from stored values rather than from the response, so it relies on
     * saveMyInfo having run first.
     */
    private void initUserView() {
            userName.setText(AppUtil.getString(
                    "nickName", ""));
            //用户头像
            Glide.with(this).load(
                    AppUtil.getString(
                            "userAvatar", "")).placeholder(
                    R.mipmap.image_user_head_default).into(head);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than at creation means the profile is requested again each
        // time this screen comes back to the front, for example after PersonActivity closes.
        getMyInfo();
    }

    @OnClick({R.id.headLL, R.id.changePwd, R.id.zxing, R.id.logout, R.id.order, R.id.addrTV})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headLL:
                    startActivity(new Intent(context, PersonActivity.class));
                break;
            case R.id.zxing:
                startActivity(new Intent(context, CaptureActivity.class));
                break;
            case R.id.changePwd:
                doChangePwd();
                break;
            case R.id.order:
                //订单页面
                startActivity(new Intent(context, OrdersActivity.class));
                break;
            case R.id.addrTV:
                //收货地址页面
                startActivity(new Intent(context, AddrActivity.class));
                break;

            case R.id.logout:
                doLogout();
                break;
            default:
                break;
        }
    }

    private void doChangePwd() {
        // Reuses the forgot-password screen with a change-password title and updetePwd set to 0.
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        intent.putExtra("title", getString(R.string.text_change_pwd));
        intent.putExtra("updetePwd", 0);
        startActivity(intent);
    }

    private void doLogout() {
        // Clears the login flag, marks the profile for re-fetching through the shared flag, and
        // clears packageTvUser before leaving for login; finish then closes this screen.
        AppUtil.setBoolean("isUserLogin", false);
        ConstantKey.IS_NEED_GET_MY_INFO = true;
        logout.setVisibility(View.GONE);
        // 退出个人登录信息
        AppUtil.setString("packageTvUser", null);
        AppUtil.goToLogin(context);
        finish();
    }

    private void getMyInfo() {
        HashMap<String, String> params = new HashMap<>();
        String token = AppUtil.getString("userToken", "");
        params.put("token", token);
        // The token goes into the map first, and AppUtil.setBaseParams receives the same map
        // before the call is built.
        AppUtil.setBaseParams(context, params);
        Call<Result<UserInfo>> call =
                ApiUtil.getMyInfo(context, params);
        call.enqueue(new Callback<Result<UserInfo>>() {
            @Override
            public void onResponse(Call<Result<UserInfo>> call, Response<Result<UserInfo>> response) {

                if (response == null || response.body() == null) {
                    AppUtil.showToastInfo(context, getString(R.string.text_server_down));
                    return;
                }
                Log.e("tag", String.valueOf(response.body())+"====getMyInfo====");
                // Called for every answer that has a body, before the code is checked.
                RequestUtils.getTestPermission(context);
                // The default label comes first, but Java uses it only when no case matches, so
                // every code except 1 just shows the server's message.
                switch (response.body().getCode()) {
                    default:
                        AppUtil.showToastInfo(context,
                                response.body().getMsg());
                        break;
                    case 1:
                        AppUtil.saveMyInfo(response.body().getT());
                        ConstantKey.IS_NEED_GET_MY_INFO = true;
                        try {
                            // A failure while redrawing is passed to onFailure, so the user sees
                            // the fetch-failed message even though the profile was already saved.
                            initUserView();
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(call, e);
                        }
                        break;
                }
            }

            @Override
            public void onFailure(Call<Result<UserInfo>> call, Throwable t) {
                AppUtil.showToastInfo(context,
                        getString(R.string.text_get_mine_info_fail));
            }
        });
    }


}
