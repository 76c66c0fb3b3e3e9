/*
 * Service with no behavior of its own; onBind returns null, so clients cannot bind to it.
 */
package com.alibaba.wireless.v5.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DumyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
