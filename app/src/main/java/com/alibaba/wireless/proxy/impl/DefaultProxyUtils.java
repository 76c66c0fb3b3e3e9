package com.alibaba.wireless.proxy.impl;

import android.util.Log;

/**
 * The app-level actions before the app registers its own (see ProxyManager): nothing to close or
 * refresh yet, so each call is only logged.
 */
public class DefaultProxyUtils implements IProxyUtils {

    private static final String TAG = "DefaultProxyUtils";

    @Override
    public void exitApp() {
        Log.i(TAG, "exitApp: no app proxy registered");
    }

    @Override
    public void notifyPluginUnreadMsg() {
        Log.i(TAG, "notifyPluginUnreadMsg: no app proxy registered");
    }
}
