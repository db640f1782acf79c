/*
 * Shows the user page: avatar and nickname, a version label, and entries that open login,
 * settings, shop, VIP, feedback, about, share and cache-clearing. The user state comes from values
 * saved through AppUtil (login flag, token, nickname, avatar), so initUserView only reflects what
 * was stored before it ran. When logged in, initAllMembersView and onResume call getMyInfo. On
 * success getMyInfo starts getMemberPaycurr, saves the info and redraws. Replies arrive
 * asynchronously and may come after the views have been unbound.
 */
package com.weltevik.wtv.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.weltevik.wtv.HomePageActivity;
import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragment;
import com.weltevik.wtv.base.WebViewActivity;
import com.weltevik.wtv.jni.JniUtils;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.RequestUtils;
import com.weltevik.wtv.request.model.PayTvPackageUserInfo;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.request.model.UserInfo;
import com.weltevik.wtv.ui.activity.FeedbackActivity;
import com.weltevik.wtv.ui.activity.HzManagerActivity;
import com.weltevik.wtv.ui.activity.ListActivity;
import com.weltevik.wtv.ui.activity.LoginActivity;
import com.weltevik.wtv.ui.activity.OpenVipActivity;
import com.weltevik.wtv.ui.activity.SettingActivity;
import com.weltevik.wtv.ui.activity.SettingGatewayActivity;
import com.weltevik.wtv.ui.view.CircularImage;
import com.weltevik.wtv.ui.view.InputDialog;
import com.weltevik.wtv.ui.view.SharePopupWindow;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.ConstantKey;
import com.weltevik.wtv.utils.Log;
import com.weltevik.wtv.utils.VideoPlayerUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*************************************************
 * Description : 我的Fragment
 **************************************************/

public class MineFragment extends BaseFragment {
    @Bind(R.id.headImage)
    CircularImage headImage;
    @Bind(R.id.nickName)
    TextView nickName;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.appUpdateTextView)
    TextView appUpdateTextView;
    @Bind(R.id.shopTextView)
    TextView shopTextView;
    @Bind(R.id.openVipTextView)
    TextView openVipTextView;
    @Bind(R.id.settingModelTextView)
    TextView settingModelTextView;
    /*********************************分享动态************************************/
    private SharePopupWindow sharePopupWindow;
    /*********************************反馈信息************************************/
    private InputDialog inputDialog;

    /**
     * onFailure in getMyInfo shows its toast only while this is 0 and then sets it to 1, so later
     * failures stay silent for this fragment instance.
     */
    int count = 0;    //获取用户信息失败的提示只显示一次
    @Override
    public int getContentViewId() {
        // The layout must contain every id the binder requires, or binding fails.
        return R.layout.fragment_mine;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Adjusts the title for a transparent status bar, passing 9dp converted to pixels.
        AppUtil.setTransparentStatusTitleH(title,context, VideoPlayerUtil.dip2px(context,9));
        Log.e("tag",AppUtil.isShowPay()+"==========AppUtil.isShowPay()===========");
        // The shop entry is always shown, while the VIP entry depends on AppUtil.isShowPay().
        shopTextView.setVisibility(View.VISIBLE);
        if (AppUtil.isShowPay()){
            openVipTextView.setVisibility(View.VISIBLE);
        }else {
            openVipTextView.setVisibility(View.GONE);
        }


        // initUserView runs right away whether or not a fetch starts, so the page first shows
        // stored values and is redrawn when getMyInfo succeeds.
        if (AppUtil.isLogin()) {
            getMyInfo();
        }
        initUserView();
        //初始化应用更新版本显示 (当前版本)
        appUpdateTextView.setText(getString(R.string.text_mine_app_update) + "  V" + AppUtil.getCurrentVersionInfo(context).versionName);
    }

    /**
     * These twelve ids match the views the binder attaches listeners to; title is not among them.
     */
    @OnClick({R.id.headImage, R.id.nickName, R.id.clearCacheTextView, R.id.appUpdateTextView,
            R.id.aboutUsTextView, R.id.shareAppTextView, R.id.feedbackTextView,R.id.shopTextView,R.id.openVipTextView, R.id.settingGatewayTextView,R.id.settingModelTextView,R.id.hzManagerTextView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.headImage://用户头像
            // headImage falls through to this case, so both the avatar and the nickname open login
            // when logged out and settings when logged in.
            case R.id.nickName:
                if (!AppUtil.isLogin()) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    startActivity(new Intent(context, SettingActivity.class));
                }
                break;
            case R.id.settingGatewayTextView://网关设置
                Intent gatewayIntent = new Intent(context, SettingGatewayActivity.class);
                // Gateway and mode settings open the same activity, and the settingType extra
                // ("gateway" or "model") selects which one it shows.
                gatewayIntent.putExtra("settingType","gateway");
                startActivity(gatewayIntent);
                break;
            case R.id.settingModelTextView://模式设置
                Intent modelIntent = new Intent(context, SettingGatewayActivity.class);
                modelIntent.putExtra("settingType","model");
                startActivity(modelIntent);
                break;
            case R.id.hzManagerTextView://回看管理
                Intent hzIntent = new Intent(context, HzManagerActivity.class);
                startActivity(hzIntent);
                break;
            case R.id.shopTextView://商品列表
                Intent intent = new Intent(context, ListActivity.class);
                // The listCat extra tells ListActivity to show the shop list.
                intent.putExtra("listCat", ListActivity.SHOP_LIST);
                startActivity(intent);

                break;
            case R.id.openVipTextView://开通VIP
                // VIP and feedback both need a login; without one, AppUtil.goToLogin is used
                // instead of opening the page.
                if (AppUtil.isLogin()){
                    startActivity(new Intent(context, OpenVipActivity.class));
                }else {
                    AppUtil.goToLogin(context);
                }
                break;
            case R.id.clearCacheTextView://清理缓存
                // The cache is cleared only when its size is above 0; otherwise a "nothing to
                // clear" toast is shown.
                if (AppUtil.getCacheSize(context) > 0) {
                    AppUtil.clearCache(context);
                    AppUtil.showToastAlone(context, getString(R.string.text_clear_done));
                } else {
                    AppUtil.showToastAlone(context, getString(R.string.text_no_to_clear));
                }
                break;
            // The host activity must be a HomePageActivity for the cast below to work, and the
            // upgrade check runs there with true as its argument.
            case R.id.appUpdateTextView://软件更新
                ((HomePageActivity) getActivity()).softwareUpgrade(true);
                break;
            case R.id.aboutUsTextView://关于我们
                Intent aboutUsIntent = new Intent(context, WebViewActivity.class);
                // This fallback stays in the URL if decoding the native version bytes throws.
                String libVersion = "unknow";
                try {
                    // The native library returns its version as bytes, which are decoded as
                    // GB2312.
                    libVersion = new String(JniUtils.Vec_MobileNet_GetVersionString_JNI(), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The about page gets the app version name and the library version as query
                // parameters.
                String url = "http://app-host.example:8989/images/wtv/aboutus.html" + "?appVersion=" + AppUtil.getCurrentVersionInfo(context).versionName + "&mobileLib=" + libVersion;
                aboutUsIntent.putExtra("url", url);
                startActivity(aboutUsIntent);
                break;
            case R.id.feedbackTextView://意见反馈
                if (AppUtil.isLogin()){
                    startActivity(new Intent(context, FeedbackActivity.class));
                }else {
                    AppUtil.goToLogin(context);
                }

                break;
            case R.id.shareAppTextView://分享本应用
                // When offline, the case ends early with a toast and no popup is built or shown.
                if (!AppUtil.isNetworkAvailable(context)) {
                    AppUtil.showToastInfo(context, getString(R.string.text_error_network_connection));
                    break;
                }
                // The popup is created on first use and reused for later shares, anchored at the
                // bottom of the window through headImage.
                if (null == sharePopupWindow) {
                    sharePopupWindow = new SharePopupWindow(context, "app",null);
                }
                sharePopupWindow.showAtLocation(headImage, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refetch on resume is controlled by a shared flag, which getMyInfo sets to true on
        // success; logged-out users just get the logged-out view redrawn.
        if (ConstantKey.IS_NEED_GET_MY_INFO) {
            if (AppUtil.isLogin()) {
                getMyInfo();
            } else {
                initUserView();
            }
        }
    }

    /**
     * 获取个人信息
     */
    private void getMyInfo() {
        HashMap<String, String> params = new HashMap<>();
        // The stored token defaults to an empty string when none is saved, and setBaseParams then
        // adds the common request parameters.
        params.put("token", AppUtil.getString("userToken", ""));
        AppUtil.setBaseParams(context,params);
        ApiUtil.getMyInfo(context, params).enqueue(new Callback<Result<UserInfo>>() {
            @Override
            public void onResponse(Call<Result<UserInfo>> call, Response<Result<UserInfo>> response) {
                if (response != null && response.body() != null) {
                    Log.e("tag",response.body()+"====getMyInfo====");
                    // getTestPermission runs for every non-null body, before the result code is
                    // checked.
                    RequestUtils.getTestPermission(context);
                    switch (response.body().getCode()) {
                        case 1:
                            // The package fetch starts before the info is saved; both requests are
                            // independent, and only this one redraws the view.
                            getMemberPaycurr();
                            AppUtil.saveMyInfo(response.body().getT());
                            // Setting the flag makes the next onResume fetch the info again.
                            ConstantKey.IS_NEED_GET_MY_INFO = true;
                            initUserView();
                            break;
                        case 2:
                            // Code 2 clears the stored login flag first, so initUserView draws the
                            // logged-out state before the login page opens.
                            AppUtil.setBoolean("isUserLogin", false);
                            initUserView();
                            AppUtil.goToLogin(context);
                            break;
                        default:
                            // Any other code shows the server's own message and leaves the view as
                            // it is.
                            AppUtil.showToastInfo(context, response.body().getMsg());
                            break;
                    }
                } else {
                    AppUtil.showToastInfo(context, context.getString(R.string.text_server_down));
                }
            }

            @Override
            public void onFailure(Call<Result<UserInfo>> call, Throwable t) {
                if(count==0){
                    AppUtil.showToastAlone(context, context.getString(R.string.text_get_mine_info_fail));
                    count = 1;
                }
            }
        });
    }

    /**
     * 获取用户收费包
     */
    private void getMemberPaycurr() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", AppUtil.getString("userToken", ""));
        AppUtil.setBaseParams(context,params);
        Log.e("tag",params.keySet()+"===getMemberPaycurr=params");
        ApiUtil.getMemberPaycurr(context, params).enqueue(new Callback<Result<ArrayList<PayTvPackageUserInfo>>>() {
            @Override
            public void onResponse(Call<Result<ArrayList<PayTvPackageUserInfo>>> call, Response<Result<ArrayList<PayTvPackageUserInfo>>> response) {
                if (response != null && response.body() != null) {
                    Log.e("tag",response.body()+"========getMemberPaycurr");
                    switch (response.body().getCode()) {
                        case 1:
                            // On code 1 the package list is serialized to JSON with Gson and
                            // stored under "packageTvUser", replacing the previous value; nothing
                            // on this page is redrawn.
                            String paySotStrClassJson = new Gson().toJson(response.body().getT());
                            AppUtil.setString("packageTvUser",paySotStrClassJson);
                            break;
                        default:
                            AppUtil.showToastInfo(context, "获取用户收费包信息失败");
                            break;
                    }
                } else {
                    AppUtil.showToastInfo(context, getString(R.string.text_server_down));
                }
            }
            @Override
            public void onFailure(Call<Result<ArrayList<PayTvPackageUserInfo>>> call, Throwable t) {
                // A network failure and a non-1 code show the same fixed message.
                AppUtil.showToastInfo(context, "获取用户收费包信息失败");
            }
        });
    }

    /**
     * 初始化用户信息显示
     */
    private void initUserView() {
        // A late answer after the page was left finds the views unbound: nothing to show.
        if (nickName == null) {
            return;
        }
        // With no stored nickname this is an empty string, which selects the "complete your info"
        // prompt below.
        String nick = AppUtil.getString("nickName", "");
        if (AppUtil.isLogin()) {
            //登录成功状态
            if (TextUtils.isEmpty(nick)) {
                nickName.setText(getString(R.string.text_complete_info));
            } else {
                nickName.setText(nick);
            }
            // Glide shows the default head while the stored avatar URL loads, and the request is
            // tied to this fragment's lifecycle.
            Glide.with(this).load(AppUtil.getString("userAvatar", "")).placeholder(R.mipmap.image_user_head_default).into(headImage);
        } else {
            //未登录状态
            nickName.setText(getString(R.string.text_mine_login_or_register)); //登录点击提示
            // Logged out, the avatar is reset directly so an earlier user's picture does not
            // remain.
            headImage.setImageResource(R.mipmap.image_user_head_default);
        }
    }
}
