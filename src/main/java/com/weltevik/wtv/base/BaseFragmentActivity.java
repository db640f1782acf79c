/*
 * Gives every activity the same setup and teardown. onCreate drops the title bar, sets the layout
 * from the subclass's id, binds ButterKnife fields and then calls the subclass's init hook.
 * Retrofit calls that subclasses add to callList are cancelled in onDestroy before the bindings
 * are released. onResume and onPause report sessions to Umeng analytics, and onError maps
 * exceptions to toasts in the same way as BaseFragment.
 */
package com.weltevik.wtv.base;

import android.content.Context;
import android.net.ParseException;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import butterknife.ButterKnife;

import com.weltevik.wtv.R;
import com.weltevik.wtv.utils.AppUtil;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONException;

import retrofit2.Call;

public abstract class BaseFragmentActivity extends FragmentActivity {

    protected Context context;

    /**
     * Subclasses add their Retrofit calls here so they can be cancelled in onDestroy. The list is
     * not synchronized, so it should be changed only on the main thread.
     */
    public ArrayList<Call> callList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        setContentView(getContentViewId());
        // Binding needs the inflated views, so it has to come after setContentView and before the
        // init hook.
        ButterKnife.bind(this);
        initAllMembersView(savedInstanceState);
    }

    /**
     * activity绑定的布局文件
     *
     * @return xml文件的id
     */
    public abstract int getContentViewId();

    /**
     * 初始化控件组件
     */
    protected abstract void initAllMembersView(Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every registered call is cancelled and the list is then emptied, so the calls are not
        // held after the activity is destroyed.
        for (Call call : callList) {
            call.cancel();
        }
        callList.clear();
        ButterKnife.unbind(this);
    }

    /**
     * Uses the same mapping as BaseFragment.onError. Types that are not listed are ignored without
     * a message.
     */
    protected void onError(Throwable e) {
        if (e instanceof ConnectException) {
            AppUtil.showToastAlone(context, getString(R.string.text_error_network_connection));
        } else if (e instanceof HttpRetryException) {
            AppUtil.showToastAlone(context, getString(R.string.text_error_server_respond));
        } else if (e instanceof SocketTimeoutException) {
            AppUtil.showToastAlone(context, getString(R.string.text_error_timeout));
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            AppUtil.showToastAlone(context, getString(R.string.text_error_json_parse_exception));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so that each visible period is recorded as one
        // analytics session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
