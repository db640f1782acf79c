/*
 * Handles both password recovery and password change on one screen: a phone number, an SMS code
 * and a new password entered twice. Sending the code starts a countdown that disables the send
 * button. A Timer thread posts one message per second to a main thread Handler, which updates the
 * button and ends the countdown at zero. The submit button is enabled as text changes, and the
 * submit path checks every field again before sending the phone, hashed password and code.
 */
package com.weltevik.wtv.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.CommonCallBack;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.ui.view.GlobalTitleBarView;
import com.weltevik.wtv.ui.view.LoadingDialog;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.StringUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 找回密码 (from Login, no extras) / 修改密码 (from Setting: extras "title" and "updetePwd" = 0).
 */
public class ForgetPwdActivity extends BaseFragmentActivity implements View.OnClickListener, TextWatcher {
    GlobalTitleBarView titleBar;
    EditText phoneEdit;
    TextView sendSms;
    EditText verificationEdit;
    EditText pwdEdit;
    EditText pwdConfirmEdit;
    TextView submitTextView;

    private LoadingDialog loadingDialog;

    private final static int HANDLER_MSG_TIME = 1;
    /**
     * Seconds left in the countdown; the handler shows the value and then decrements it on each
     * tick.
     */
    private int timeCount;
    private Timer timer;
    /**
     * True only while a countdown runs; startTimer sets it, and it is cleared when the countdown
     * ends or a send fails.
     */
    boolean isSend = false;
    /**
     * Created on the main thread along with the activity, so its messages run there and may touch
     * views, while the Timer thread only posts messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MSG_TIME:
                    // Trace from startTimer: ticks show 59, 58 and so on down to 1; the tick that
                    // finds 0 restores the button and cancels the timer, leaving timeCount at -1.
                    // That makes 60 ticks, the last about 59 seconds after the first.
                    if (timeCount <= 0) {
                        isSend = false;
                        // A cancelled Timer cannot schedule again, so startTimer builds a new one
                        // for each send.
                        timer.cancel();
                        sendSms.setEnabled(true);
                        sendSms.setText(getString(R.string.text_send_verification_code));
                    } else {
                        sendSms.setEnabled(false);
                        sendSms.setText(getString(R.string.text_get_verification_code_again, "" + timeCount));
                    }
                    // Runs on both branches, so the count keeps falling after the reset;
                    // startTimer sets it back to 59.
                    timeCount--;
                    break;
            }
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        titleBar = (GlobalTitleBarView) findViewById(R.id.title_bar);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        sendSms = (TextView) findViewById(R.id.send_sms);
        verificationEdit = (EditText) findViewById(R.id.verification_edit);
        pwdEdit = (EditText) findViewById(R.id.pwd_edit);
        pwdConfirmEdit = (EditText) findViewById(R.id.pwd_confirm_edit);
        submitTextView = (TextView) findViewById(R.id.submitTextView);
        sendSms.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
        phoneEdit.addTextChangedListener(this);
        verificationEdit.addTextChangedListener(this);
        pwdEdit.addTextChangedListener(this);
        pwdConfirmEdit.addTextChangedListener(this);

        AppUtil.setTransparentStatusTitle(this);
        AppUtil.setTransparentStatusTitleH(titleBar, context, 0);
        // Only the title differs between the two uses; the rest of the flow is the same.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitleText(title);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submitTextView:
                retrievePwd();
                break;
            //发送短信
            case R.id.send_sms:
                sendSms();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recomputed after every edit in any of the four fields, since all four share this
        // watcher.
        submitTextView.setEnabled(isCanSubmit());
    }

    /**
     * 是否可以提交
     */
    private boolean isCanSubmit() {
        String phone = phoneEdit.getText().toString();
        // Checks only that the phone is valid and the other fields are non-empty; password length
        // and match are left to retrievePwd.
        return !TextUtils.isEmpty(phone) && StringUtil.isPhoneNumber(phone) &&
                !TextUtils.isEmpty(verificationEdit.getText().toString()) &&
                !TextUtils.isEmpty(pwdEdit.getText().toString()) &&
                !TextUtils.isEmpty(pwdConfirmEdit.getText().toString());
    }

    /**
     * 发送验证码
     */
    private void sendSms() {
        // Blocks a resend while the countdown runs; isSend is only set once the server confirms
        // the send.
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
        //1找回密码短信
        params.put("type", "1");

        // The dialog is built once and reused by both requests on this screen.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setTransparentBg();
        }
        loadingDialog.show();
        ApiUtil.sendSms(context, params).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                loadingDialog.dismiss();
                // A reply with no body counts as a server fault and only shows a toast, with no
                // countdown.
                if (response != null && response.body() != null) {
                    Result<String> result = response.body();
                    AppUtil.showToastInfo(context, result.getMsg());
                    //发送成功，开启定时器
                    if (result.getCode() == 1) {
                        // Starts the countdown only when the code is 1; any other code shows the
                        // server message and keeps the button usable.
                        startTimer();
                    } else {
                        isSend = false;
                    }
                } else {
                    AppUtil.showToastInfo(context, getString(R.string.text_server_down));
                    // A count of -1 makes the next tick, if any, take the reset branch.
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
     * 找回（修改）密码请求
     */
    private void retrievePwd() {
        String phone = phoneEdit.getText().toString();
        String verification = verificationEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        String pwdConfirm = pwdConfirmEdit.getText().toString();
        // Checks run in order and only the first failure is shown; for example, a 5-character
        // password that passes the earlier checks stops at the length check with the six-character
        // hint.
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
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("memName", phone);
            // The password goes through AppUtil.md5 before it is put into the request.
            params.put("memPassword", AppUtil.md5(pwd));
            params.put("verifyCode", verification);
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.setTransparentBg();
            }
            loadingDialog.show();
            ApiUtil.retrievePwd(context, params).enqueue(new CommonCallBack<Result<String>>(context) {
                @Override
                public void beforeCommonResponse(Response<Result<String>> response) {
                    loadingDialog.dismiss();
                }

                @Override
                public void commonResponseOK(Response<Result<String>> response) {
                    AppUtil.showToastInfo(context, response.body().getMsg());
                    // The screen closes only after a successful reply; on error the fields stay
                    // filled so the user can retry.
                    finish();
                }

                @Override
                public boolean commonResponseError(Response<Result<String>> response) {
                    // Appends the server code to its message, so a reply with code 5 reads as the
                    // message followed by (5).
                    AppUtil.showToastInfo(context, response.body().getMsg() + "(" + response.body().getCode() + ")");
                    return true;
                }

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    AppUtil.showToastInfo(context, "密码修改失败，请检查网络");
                }
            });
        }
    }

    /**
     * 开启定时器
     */
    private void startTimer() {
        // Guards against a second countdown while one is running.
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
        // The first tick comes after 1 ms so the button changes almost at once, then one tick
        // follows every 1000 ms.
        timer.schedule(timerTask, 1, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops the Timer thread and drops queued ticks so that the handler does not update the
        // views of a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeMessages(HANDLER_MSG_TIME);
        super.onDestroy();
    }
}
