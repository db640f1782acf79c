/*
 * Runs the phone-and-password login screen. Edits to either field toggle the submit view through
 * isCanSubmit. Submitting validates again, sends the phone number and an MD5 of the password, and
 * on success stores the token and a login flag. It then chains getMemberPaycurr into getMyInfo,
 * each saving its result through AppUtil before the screen finishes. Going to registration sets
 * isGoReg, and onResume closes this screen if the user comes back already logged in.
 */
package com.weltevik.wtv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.eventbean.EventMsg;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.CommonCallBack;
import com.weltevik.wtv.request.RequestUtils;
import com.weltevik.wtv.request.model.PayTvPackageUserInfo;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.request.model.Token;
import com.weltevik.wtv.request.model.UserInfo;
import com.weltevik.wtv.ui.view.GlobalTitleBarView;
import com.weltevik.wtv.ui.view.LoadingDialog;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.ConstantKey;
import com.weltevik.wtv.utils.Log;
import com.weltevik.wtv.utils.StringUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends BaseFragmentActivity {

    @Bind(R.id.title_bar)
    GlobalTitleBarView titleBar;

    @Bind(R.id.phone_edit)
    EditText loginPhoneEdit;

    @Bind(R.id.pwd_edit)
    EditText loginPwdEdit;

    @Bind(R.id.submitTextView)
    TextView submitTextView;

    /**
     * Created on the first valid login attempt and reused for later attempts.
     */
    LoadingDialog loadingDialog;

    /**
     * Set only by the register click; onResume reads it.
     */
    private boolean isGoReg=false;

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

        titleBar.showRightText(getString(R.string.text_register));
        AppUtil.setTransparentStatusTitle(LoginActivity.this);
        AppUtil.setTransparentStatusTitleH(titleBar,context,0);

        // A stored name that fails isPhoneNumber, or no stored name, leaves the phone field blank.
        // Setting the selection to the length places the cursor after the prefilled number.
        String userName = AppUtil.getString("userName","");
        if (StringUtil.isPhoneNumber(userName)){
            loginPhoneEdit.setText(userName);
            loginPhoneEdit.setSelection(userName.length());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This only applies after a trip to registration. If the user is logged in on return, this
        // screen closes; otherwise it stays for a manual login.
        if (isGoReg){
            if (AppUtil.isLogin()) {
                finish();
            }
        }
    }

    /**
     * A single handler serves all three ids and branches on the clicked view's id.
     */
    @OnClick({R.id.submitTextView,R.id.rightTextView,R.id.forgetPwdTextView})
    void onClick(View view){
        switch (view.getId()){

            case R.id.submitTextView:
                login();
                break;
            case R.id.rightTextView:
                // The flag is set before the register screen starts, so the onResume that follows
                // the return sees it.
                isGoReg = true;
                Intent intent = new Intent(context,RegisterActivity.class);
                context.startActivity(intent);
                break;
            case R.id.forgetPwdTextView:
                Intent forgetIntent = new Intent(context,ForgetPwdActivity.class);
                context.startActivity(forgetIntent);
                break;
        }
    }

    @OnTextChanged(value = R.id.phone_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onPhoneEditChange(Editable text) {
        // Both watchers re-check the whole form, since a change in either field can flip the
        // result.
        submitTextView.setEnabled(isCanSubmit());
    }

    @OnTextChanged(value = R.id.pwd_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onPwdEditChange(Editable text) {
        submitTextView.setEnabled(isCanSubmit());
    }

    /**
     * Requires a non-empty phone number that passes isPhoneNumber and a non-empty password. For
     * example, a valid number with an empty password gives false, and the submit view is disabled.
     */
    private boolean isCanSubmit(){
        String phoneNumber = loginPhoneEdit.getText().toString();
        String pwd = loginPwdEdit.getText().toString();

        boolean isPhoneValid = !TextUtils.isEmpty(phoneNumber) && StringUtil.isPhoneNumber(phoneNumber);
        boolean isPwdValid = !TextUtils.isEmpty(pwd);

        return isPhoneValid && isPwdValid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void login(){
        String phoneNumber = loginPhoneEdit.getText().toString();
        String pwd = loginPwdEdit.getText().toString();

        // The checks of isCanSubmit repeat in the same order, and only the first failure is
        // toasted. An empty phone shows the input prompt even when the password is also empty.
        if (TextUtils.isEmpty(phoneNumber)){
            AppUtil.showToastInfo(context,getString(R.string.text_input_phone_number));
        }else if (!StringUtil.isPhoneNumber(phoneNumber)){
            AppUtil.showToastInfo(context,getString(R.string.text_phone_number_error));
        }else if (TextUtils.isEmpty(pwd)){
            AppUtil.showToastInfo(context,getString(R.string.text_password));
        }else{
            HashMap<String,String> params = new HashMap<>();
            params.put("memName",phoneNumber);
            // Only the MD5 digest of the password goes into the request map, never the typed text.
            params.put("memPassword", AppUtil.md5(pwd));

            AppUtil.setBaseParams(context,params);

            Log.e("tag","========="+params.get("memName"));

            // The dialog is built lazily with a transparent background and shown before the
            // asynchronous call is queued.
            if (loadingDialog==null){
                loadingDialog = new LoadingDialog(context);
                loadingDialog.setTransparentBg();
            }

            loadingDialog.show();
            ApiUtil.login(context, params).enqueue(new CommonCallBack<Result<Token>>(context) {
                @Override
                public void beforeCommonResponse(Response<Result<Token>> response) {
                    // The dialog is dismissed here, on any response, before it is judged a success
                    // or failure.
                    loadingDialog.dismiss();
                }

                @Override
                public void commonResponseOK(Response<Result<Token>> response) {
                    String message = response.body().getMsg();
                    AppUtil.showToastInfo(context,message);
                    // The token is saved under "userToken", the key that getMemberPaycurr and
                    // getMyInfo read back for their own requests.
                    AppUtil.setString("userToken",response.body().getT().getToken());
                    AppUtil.setBoolean("isUserLogin",true);
                    // The test-permission request is started without waiting for it. Only
                    // getMemberPaycurr continues the chain that ends by closing this screen.
                    ConstantKey.IS_NEED_GET_MY_INFO = true;
                    //获取测试会员标志
                    RequestUtils.getTestPermission(context);

                    //获取用户收费包信息
                    getMemberPaycurr();
                }

                @Override
                public void onFailure(Call<Result<Token>> call, Throwable t) {
                    // The dialog is dismissed on a network failure too, and the user stays on the
                    // screen to retry.
                    if (loadingDialog!=null) loadingDialog.dismiss();
                    AppUtil.showToastInfo(context,getString(R.string.text_login_error));
                }

            });
        }
    }

    /**
     * Fetches the profile using the saved token and stores it with saveMyInfo. When the call ends,
     * through a response or a failure, the screen closes.
     */
    private void getMyInfo(){
        HashMap<String,String> params = new HashMap<>();
        params.put("token", AppUtil.getString("userToken",""));
        AppUtil.setBaseParams(context,params);
        ApiUtil.getMyInfo(context, params).enqueue(new CommonCallBack<Result<UserInfo>>(context) {
            @Override
            public void commonResponseOK(Response<Result<UserInfo>> response) {
                AppUtil.saveMyInfo(response.body().getT());
                ConstantKey.IS_NEED_GET_MY_INFO = true;

                // The caller's requestVipCode extra decides what is relayed. With 103 or 104 a
                // matching EventMsg is posted to the default EventBus; with any other value, or
                // the missing-extra default of -1, nothing is posted.
                if (getIntent().getIntExtra("requestVipCode",-1)==103){
                    EventBus.getDefault().post(new EventMsg(103));
                } else if (getIntent().getIntExtra("requestVipCode",-1)==104){
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); //取得InputMethodManager对象
                    // For 104, the soft keyboard's visibility is toggled before the event is
                    // posted.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    EventBus.getDefault().post(new EventMsg(104));
                }

            }


            @Override
            public void afterCommonResponse(Response<Result<UserInfo>> response) {
                finish();
            }

            @Override
            public void onFailure(Call<Result<UserInfo>> call, Throwable t) {
                AppUtil.showToastInfo(context,"获取会员信息失败");
                finish();
            }

        });
    }





    /**
     * Fetches the user's paid packages and saves them as one JSON string under "packageTvUser".
     * Only a successful response moves on to getMyInfo.
     */
    private void getMemberPaycurr(){
        HashMap<String,String> params = new HashMap<>();
        params.put("token",AppUtil.getString("userToken",""));
        AppUtil.setBaseParams(context, params);
        ApiUtil.getMemberPaycurr(context,params).enqueue(new CommonCallBack<Result<ArrayList<PayTvPackageUserInfo>>>(context) {
            @Override
            public void commonResponseOK(Response<Result<ArrayList<PayTvPackageUserInfo>>> response) {

                // Gson serialises the whole list. A null payload would be stored as the text
                // "null".
                String userpackagenfoStr=new Gson().toJson(response.body().getT());
                AppUtil.setString("packageTvUser",userpackagenfoStr);
                getMyInfo();
            }

            @Override
            public void afterCommonResponse(Response<Result<ArrayList<PayTvPackageUserInfo>>> response) {
                // This finish comes from this callback, apart from getMyInfo's own finish calls.
                finish();
            }

            @Override
            public void onFailure(Call<Result<ArrayList<PayTvPackageUserInfo>>> call, Throwable t) {
                // On failure the user is told, getMyInfo is not called, and the screen closes.
                AppUtil.showToastInfo(context,"获取用户收费包信息失败");
                finish();
            }
        });
    }
}
