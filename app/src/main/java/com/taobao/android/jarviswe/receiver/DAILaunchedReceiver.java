/*
 * Reacts to a broadcast by starting the engine with the application context and the app's version
 * name, logging any failure instead of letting it escape the receiver.
 */
package com.taobao.android.jarviswe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.android.jarviswe.util.PackageUtil;

public class DAILaunchedReceiver extends BroadcastReceiver {

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            JarvisLog.inf("DAILaunchedReceiver", "receive walle broadcast");
            // The application context is passed because the receiver's own context is only meant
            // for use during onReceive.
            JarvisEngine.getInstance().launchByBroadCast(context.getApplicationContext(),
                                                         PackageUtil.getVersionName(context));
        } catch (Throwable throwable) {
            Log.e("DAILaunchedReceiver", "launchByBroadCast jarvis error", throwable);
        }
    }
}
