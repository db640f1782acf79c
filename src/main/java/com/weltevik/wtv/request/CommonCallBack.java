/*
 * Retrofit callback that sorts each reply by its result code and offers hooks for subclasses,
 * called in order: beforeCommonResponse, then commonResponseOK or commonResponseError, then
 * afterCommonResponse. Code 1 reaches the OK hook. Code 110 sends the user to login with a toast.
 * Any other code shows the server's message unless the error hook returns true.
 */
package com.weltevik.wtv.request;

import android.content.Context;

import com.weltevik.wtv.R;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.utils.AppUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonCallBack<T> implements Callback<T> {
    Context context;

    public CommonCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        beforeCommonResponse(response);

        if (response != null && response.body() != null && response.isSuccessful()) {
            // T must be a Result type; any other body type makes this cast throw.
            Result result = (Result) response.body();
            switch (result.getCode()) {
                case 1:
                    commonResponseOK(response);
                    break;
                // token失效，重新登录
                case 110:
                    AppUtil.goToLogin(context);
                    AppUtil.showToastAlone(context, context.getString(R.string.text_token_error));
                    break;
                default:
                    //非OK情况
                    //1在commonResponseError()处理后要马上返回true
                    //2commonResponseError返回为true则不执行后续逻辑
                    if (!commonResponseError(response)) {
                        AppUtil.showToastAlone(context, result.getMsg());
                    }
                    break;
            }
        } else {
            // Reached for a null body or an HTTP error status. The code hooks are skipped, but
            // afterCommonResponse still runs.
            AppUtil.showToastAlone(context, context.getString(R.string.text_server_down));
        }

        afterCommonResponse(response);
    }

    /**
     * A network failure ends here with no toast and no hooks, since afterCommonResponse runs only
     * from onResponse.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {

    }

    /**
     * 业务逻辑中判断，code为1时进行回调
     */
    public void commonResponseOK(Response<T> response) {
    }

    ;

    /**
     * 非OK处理，
     * 业务逻辑中判断，code不为1时进行回调
     * 1在commonResponseError()处理后要马上返回true
     * 2commonResponseError返回为true则不执行后续逻辑
     */
    public boolean commonResponseError(Response<T> response) {
        return false;
    }

    ;

    /**
     * commonResponseOK和commonResponseError后均会回调，
     * 用来做一些清理工作
     */
    public void afterCommonResponse(Response<T> response) {
    }

    ;

    /**
     * commonResponse前回调
     */
    public void beforeCommonResponse(Response<T> response) {
    }

    ;
}
