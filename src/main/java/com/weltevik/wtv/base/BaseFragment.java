/*
 * Gives every fragment the same setup and teardown. onCreateView inflates the layout whose id the
 * subclass returns, binds ButterKnife fields to that view, keeps the host activity as context, and
 * only then calls the subclass's init hook. onDestroyView releases those bindings. onError turns
 * network and parse exceptions into short toast messages.
 */
package com.weltevik.wtv.base;

import android.content.Context;
import android.net.ParseException;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.weltevik.wtv.R;
import com.weltevik.wtv.utils.AppUtil;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.SocketTimeoutException;

import org.json.JSONException;

/**
 * Fragment基类，实现Fragment的初始化、控件绑定及错误提示等功能
 */
public abstract class BaseFragment extends Fragment {

    protected View mRootView;

    protected Context context;

    /**
     * 绑定布局文件
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here, because the fragment manager adds the
        // returned view to it.
        mRootView = inflater.inflate(getContentViewId(), container, false);
        ButterKnife.bind(this, mRootView);
        // context is set before initAllMembersView, so subclass setup can use it. It stays null
        // until onCreateView runs.
        context = getActivity();
        initAllMembersView(savedInstanceState);
        return mRootView;
    }

    /**
     * fragment 必须在onDestroyView()方法内解绑
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the bound fields are released here rather than in
        // onDestroy.
        ButterKnife.unbind(this);
    }

    public abstract int getContentViewId();

    /**
     * 初始化控件组件
     */
    protected abstract void initAllMembersView(Bundle savedInstanceState);

    /**
     * Each known type shows one message. ParseException here is the android.net class. Any other
     * throwable shows nothing.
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
}
