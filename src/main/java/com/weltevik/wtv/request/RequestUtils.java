/*
 * Fetches the test-account permission with the stored user token and saves the returned VIP flag
 * in app storage.
 */
package com.weltevik.wtv.request;

import android.content.Context;

import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.request.model.TestPermissionInfo;
import com.weltevik.wtv.utils.AppUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class RequestUtils {
    /**
     * 获取测试账号权限
     * @param context
     */
    public static void getTestPermission(Context context) {
        HashMap<String, String> baseParams = new HashMap<String, String>();
        baseParams.put("token", AppUtil.getString("userToken",""));
        AppUtil.setBaseParams(context, baseParams);
        ApiUtil.getTestPermission(context, baseParams).enqueue(new CommonCallBack<Result<TestPermissionInfo>>(context) {
            @Override
            public void commonResponseOK(Response<Result<TestPermissionInfo>> response) {
                // body() is non-null here because CommonCallBack calls this hook only after
                // checking it. The flag is stored under the key isVip.
                AppUtil.setInt("isVip", response.body().getT().isVip);
            }

            @Override
            public void onFailure(Call<Result<TestPermissionInfo>> call, Throwable t) {
            }
        });

    }

}
