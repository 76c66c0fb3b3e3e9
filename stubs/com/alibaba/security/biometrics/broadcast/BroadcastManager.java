// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class BroadcastManager:
// the SDK's in-process broadcasts between its activity and its processors, carried by androidx
// LocalBroadcastManager; one instance for the process, dropped by release().
package com.alibaba.security.biometrics.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BroadcastManager {

    private static BroadcastManager sInstance;

    private final LocalBroadcastManager mLocal;

    private BroadcastManager(Context context) {
        mLocal = LocalBroadcastManager.getInstance(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    public static synchronized com.alibaba.security.biometrics.broadcast.BroadcastManager getInstance(android.content.Context p0) {
        if (sInstance == null) {
            sInstance = new BroadcastManager(p0);
        }
        return sInstance;
    }

    public boolean sendBroadcast(android.content.Intent p0) {
        return mLocal.sendBroadcast(p0);
    }

    public static com.alibaba.security.biometrics.broadcast.BroadcastManager getInstance(java.lang.Object p0) {
        return getInstance((Context) p0);
    }

    public static synchronized void release() {
        sInstance = null;
    }

    public java.lang.Object registerReceiver(java.lang.Object p0, android.content.IntentFilter p1) {
        return registerReceiver((BroadcastReceiver) p0, p1);
    }

    public java.lang.Object registerReceiver(android.content.BroadcastReceiver p0, android.content.IntentFilter p1) {
        mLocal.registerReceiver(p0, p1);
        return null;
    }

    public java.lang.Object unregisterReceiver(android.content.BroadcastReceiver p0) {
        mLocal.unregisterReceiver(p0);
        return null;
    }

    public java.lang.Object unregisterReceiver(java.lang.Object p0) {
        return unregisterReceiver((BroadcastReceiver) p0);
    }
}
