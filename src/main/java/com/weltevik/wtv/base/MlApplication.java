/*
 * Runs once at process start, handing the application to AppUtil and building the shared location
 * client.
 */
package com.weltevik.wtv.base;

import android.app.Application;

import com.baidu.location.LocationClient;
import com.weltevik.wtv.utils.AppUtil;

/**
 * 应用入口（manifest 的 android:name）。把 application Context 交给 AppUtil，并创建定位客户端。
 */
public class MlApplication extends Application {

    /**
     * Null until onCreate runs; after that one instance serves the whole process.
     */
    public static LocationClient mLocationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtil.init(this);
        mLocationClient = new LocationClient(getApplicationContext());
    }
}
