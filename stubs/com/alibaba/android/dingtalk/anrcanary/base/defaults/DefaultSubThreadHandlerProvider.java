// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.base.defaults.DefaultSubThreadHandlerProvider of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// The default provider of the monitor's background handler: one HandlerThread, started on first use and shared by all callers.
package com.alibaba.android.dingtalk.anrcanary.base.defaults;

import android.os.Handler;
import android.os.HandlerThread;

public class DefaultSubThreadHandlerProvider implements ISubThreadHandlerProvider {
    private static volatile DefaultSubThreadHandlerProvider sInstance;
    private volatile Handler handler;

    public DefaultSubThreadHandlerProvider() {
    }

    public static DefaultSubThreadHandlerProvider getInstance() {
        if (sInstance == null) {
            synchronized (DefaultSubThreadHandlerProvider.class) {
                if (sInstance == null) {
                    sInstance = new DefaultSubThreadHandlerProvider();
                }
            }
        }
        return sInstance;
    }

    @Override
    public Handler getSubThreadHandler() {
        if (handler == null) {
            synchronized (this) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread("LandaNor-sub");
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }
}
