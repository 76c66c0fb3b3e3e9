/*
 * Bound service with no behavior: each bind returns a new plain Binder, and onCreate adds nothing.
 */
package com.duanqu.qupai;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class TranscodeService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
