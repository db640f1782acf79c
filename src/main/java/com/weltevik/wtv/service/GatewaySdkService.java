/*
 * Declares an Android Service whose onBind throws UnsupportedOperationException, so any attempt to
 * bind to it fails.
 */
package com.weltevik.wtv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 网关sdk服务
 */
public class GatewaySdkService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

}
