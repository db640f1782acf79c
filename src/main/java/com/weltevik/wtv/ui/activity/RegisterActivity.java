/*
 * Drives phone-number registration: the user requests an SMS code, fills in the password fields,
 * agrees to the protocol and submits. Each text change and each checkbox click recomputes
 * isCanSubmit to enable or disable the submit button. register() then repeats a stricter check,
 * with a toast for the first failure, before sending the request. A successful code request starts
 * a java.util.Timer whose ticks go through a main-thread Handler that counts down on the send
 * button; isSend and timeCount are shared by sendSms, startTimer and that handler.
 */
package com.weltevik.wtv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.base.WebViewActivity;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.CommonCallBack;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.request.model.Token;
import com.weltevik.wtv.ui.view.LoadingDialog;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.ConstantKey;
import com.weltevik.wtv.utils.StringUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseFragmentActivity {
    @Bind(R.id.title_bar)
    View titleBar;

    @Bind(R.id.phone_edit)
    EditText phoneEdit;

    @Bind(R.id.send_sms)
    TextView sendSms;

    @Bind(R.id.verification_edit)
    EditText verificationEdit;

    @Bind(R.id.pwd_edit)
    EditText pwdEdit;

    @Bind(R.id.pwd_confirm_edit)
    EditText pwdConfirmEdit;

    @Bind(R.id.submitTextView)
    TextView submitTextView;

    @Bind(R.id.register_protocol_check)
    CheckBox registerProtocolCheck;

    /**
     * Starts true and is replaced by the checkbox state on each click of it; both isCanSubmit and
     * register require it.
     */
    private boolean isCheckProtocol = true;

    /**
     * Created lazily by whichever of sendSms or register runs first, then reused by both.
     */
    private LoadingDialog loadingDialog;

    private final static int HANDLER_MSG_TIME = 1;
    /**
     * Seconds left in the countdown; startTimer sets it to 59 and every handler tick lowers it by
     * one.
     */
    private int timeCount;
    private Timer timer;
    /**
     * Set true only in startTimer and back to false when the countdown ends or a code request
     * fails. It therefore blocks a new code request only while a countdown runs.
     */
    boolean isSend = false;
    /**
     * The Handler is built on the main thread together with the activity, so ticks sent from the
     * Timer's background thread are handled here, where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MSG_TIME:
                    // Trace: the first tick sees 59 and shows 59, and later ticks show 58 down to
                    // 1. The tick that sees 0, about 59 seconds after the start, cancels the timer
                    // and restores the button. The decrement after it leaves timeCount at -1.
                    if (timeCount <= 0) {
                        isSend = false;
                        timer.cancel();
                        sendSms.setEnabled(true);
                        sendSms.setText(getString(R.string.text_send_verification_code));
                    } else {
                        sendSms.setEnabled(false);
                        sendSms.setText(getString(R.string.text_get_verification_code_again, "" + timeCount));
                    }
                    timeCount--;
                    break;
            }
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        AppUtil.setTransparentStatusTitle(this);
        AppUtil.setTransparentStatusTitleH(titleBar, context, 0);
    }

    @OnClick({R.id.submitTextView, R.id.send_sms, R.id.register_protocol_check, R.id.registered_protocol})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            //注册
            case R.id.submitTextView:
                register();
                break;
            //发送短信
            case R.id.send_sms:
                sendSms();
                break;
            case R.id.register_protocol_check:
                isCheckProtocol = registerProtocolCheck.isChecked();
                submitTextView.setEnabled(isCanSubmit());
                break;
            case R.id.registered_protocol:
                //打开在线协议
                intent = new Intent(context, WebViewActivity.class);
                // Appending the current time as the t value makes each open request a different
                // URL.
                String url = "http://app.example:8989/images/wtv/register.html?t=" + System.currentTimeMillis();
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Each of the four edit fields re-evaluates the submit button after every edit.
     */
    @OnTextChanged(value = R.id.phone_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onPhoneEditChange(Editable editable) {
        submitTextView.setEnabled(isCanSubmit());
    }

    @OnTextChanged(value = R.id.pwd_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onPwdEditChange(Editable editable) {
        submitTextView.setEnabled(isCanSubmit());
    }

    @OnTextChanged(value = R.id.verification_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onVerEditChange(Editable editable) {
        submitTextView.setEnabled(isCanSubmit());
    }

    @OnTextChanged(value = R.id.pwd_confirm_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onPwdConfirmEditChange(Editable editable) {
        submitTextView.setEnabled(isCanSubmit());
    }

    /**
     * 是否可以提交
     */
    private boolean isCanSubmit() {
        String phone = phoneEdit.getText().toString();
        String verification = verificationEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        String pwdConfirm = pwdConfirmEdit.getText().toString();
        // Only presence, phone format and the protocol flag are checked here; register() checks
        // password length and matching and reports failures with a toast. Example: a valid phone,
        // all fields filled and the protocol unchecked give false.
        return !TextUtils.isEmpty(phone) && StringUtil.isPhoneNumber(phone) &&
                !TextUtils.isEmpty(verification) &&
                !TextUtils.isEmpty(pwd) &&
                !TextUtils.isEmpty(pwdConfirm) && isCheckProtocol;
    }

    /**
     * 发送验证码
     */
    private void sendSms() {
        if (isSend) {
            AppUtil.showToastAlone(context, getString(R.string.text_send_verification_loading));
            return;
        }
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            AppUtil.showToastInfo(context, getString(R.string.text_input_phone_number));
            return;
        }
        if (!StringUtil.isPhoneNumber(phone)) {
            AppUtil.showToastInfo(context, getString(R.string.text_phone_number_error));
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        //0注册短信
        params.put("type", "0");

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setTransparentBg();
        }
        loadingDialog.show();
        ApiUtil.sendSms(context, params).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                loadingDialog.dismiss();
                // A response without a body, such as a non-success HTTP status where Retrofit
                // leaves body() null, shows the server-down toast and starts no countdown.
                if (response != null && response.body() != null) {
                    Result<String> result = response.body();
                    AppUtil.showToastInfo(context, result.getMsg());
                    //发送成功，开启定时器
                    if (result.getCode() == 1) {
                        startTimer();
                    } else {
                        isSend = false;
                    }
                } else {
                    AppUtil.showToastInfo(context, getString(R.string.text_server_down));
                    // With a negative count, any later handler tick takes the reset branch.
                    timeCount = -1;
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                isSend = false;
                AppUtil.showToastInfo(context, getString(R.string.text_send_sms_error));
                timeCount = -1;
            }
        });
    }

    /**
     * 注册请求
     */
    private void register() {
        String phone = phoneEdit.getText().toString();
        String verification = verificationEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        String pwdConfirm = pwdConfirmEdit.getText().toString();
        // Checks run in order and only the first failure is toasted. For example, a 5-character
        // password that matches its confirmation stops at the length check.
        if (TextUtils.isEmpty(phone)) {
            AppUtil.showToastInfo(context, getString(R.string.text_input_phone_number));
        } else if (!StringUtil.isPhoneNumber(phone)) {
            AppUtil.showToastInfo(context, getString(R.string.text_phone_number_error));
        } else if (TextUtils.isEmpty(verification)) {
            AppUtil.showToastInfo(context, getString(R.string.text_verification_hint));
        } else if (TextUtils.isEmpty(pwd)) {
            AppUtil.showToastInfo(context, getString(R.string.text_password));
        } else if (pwd.length() < 6) {
            AppUtil.showToastInfo(context, getString(R.string.text_password_six));
        } else if (TextUtils.isEmpty(pwdConfirm)) {
            AppUtil.showToastInfo(context, getString(R.string.text_new_password_confirm));
        } else if (!TextUtils.equals(pwd, pwdConfirm)) {
            AppUtil.showToastInfo(context, getString(R.string.text_new_password_confirm_error));
        } else if (!isCheckProtocol) {
            AppUtil.showToastInfo(context, getString(R.string.text_please_agree_register_protocol));
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("memName", phone);
            // The map carries AppUtil.md5(pwd) rather than the typed password.
            params.put("memPassword", AppUtil.md5(pwd));
            params.put("verifyCode", verification);
            // AppUtil.setBaseParams receives the map after the three form values are added and
            // before the request is built.
            AppUtil.setBaseParams(context, params);
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.setTransparentBg();
            }
            loadingDialog.show();
            ApiUtil.register(context, params).enqueue(new CommonCallBack<Result<Token>>(context) {
                @Override
                public void beforeCommonResponse(Response<Result<Token>> response) {
                    // The dialog is dismissed in this hook; onFailure dismisses it separately when
                    // the call itself fails.
                    loadingDialog.dismiss();
                }

                @Override
                public void commonResponseOK(Response<Result<Token>> response) {
                    AppUtil.showToastInfo(context, response.body().getMsg());
                    // Stores the response token under "userToken", marks "isUserLogin" true and
                    // raises ConstantKey.IS_NEED_GET_MY_INFO. It then opens PersonActivity and
                    // finishes this screen, so back does not return to the form.
                    AppUtil.setString("userToken", response.body().getT().getToken());//保存用户Token
                    AppUtil.setBoolean("isUserLogin", true);
                    ConstantKey.IS_NEED_GET_MY_INFO = true;
                    startActivity(new Intent(context, PersonActivity.class));
                    finish();
                }
                @Override
                public boolean commonResponseError(Response<Result<Token>> response) {
                    int code = response.body().getCode();
                    String msg = response.body().getMsg();
                    // The server's code is appended to its message; a message "X" with code 2
                    // appears as "X(2)".
                    AppUtil.showToastInfo(context, msg + "(" + code + ")");
                    return true;
                }

                @Override
                public void onFailure(Call<Result<Token>> call, Throwable t) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    AppUtil.showToastInfo(context, getString(R.string.text_register_error));
                }
            });
        }
    }

    /**
     * 开启定时器
     */
    private void startTimer() {
        // Repeats the isSend guard, so a second successful response cannot start another timer
        // over a running one.
        if (isSend) {
            AppUtil.showToastAlone(context, getString(R.string.text_send_verification_loading));
            return;
        }
        timer = new Timer();
        timeCount = 59;
        isSend = true;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(HANDLER_MSG_TIME);
            }
        };
        // The first tick comes after 1 ms, so the button switches to the countdown almost at once;
        // after that there is one tick per second.
        timer.schedule(timerTask, 1, 1000);
    }

    @Override
    protected void onDestroy() {
        // timer stays null until the first successful code request.
        if (timer != null) {
            timer.cancel();
        }
        // Dropping queued ticks stops the handler from touching the views after the activity is
        // destroyed.
        handler.removeMessages(HANDLER_MSG_TIME);
        super.onDestroy();
    }
}
