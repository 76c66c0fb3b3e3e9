/*
 * Exposes a WindVane JS bridge plugin, registered under API_SERVER_NAME by register(). Its execute
 * switches the SDK into realtime debug mode when a page calls startRealtimeDebug with non-empty
 * params, then resyncs configuration and reports success.
 */
package com.tmall.android.dai.internal.test;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.util.LogUtil;

public class TestWVApiPlugin extends WVApiPlugin {

    private static final String TAG = "TestWVApiPlugin";

    public static final String API_SERVER_NAME = "WVTaobaoDeviceAI";

    public static void register() {
        WVPluginManager.registerPlugin(API_SERVER_NAME, TestWVApiPlugin.class);
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        LogUtil.logD(TAG, "action=" + action + ", param=" + params + ", callback=" + callback);
        // Only startRealtimeDebug is handled, and it returns true even when empty params produce
        // an error. Every other action returns false without touching the callback.
        if (TextUtils.equals("startRealtimeDebug", action)) {
            if (TextUtils.isEmpty(params)) {
                if (callback != null) {
                    callback.error();
                }
            } else {
                // The params string goes to realtime debug logging before debug mode is set and
                // config is resynced, so the sync already runs in debug mode.
                LogUtil.enableRealtimeDebug(params);
                SdkContext.getInstance().setDebugMode(true);
                LogUtil.logDAndReport(TAG, "开启实时调试模式。");
                SdkContext.getInstance().getConfigService().syncConfig();
                if (callback != null) {
                    callback.success();
                }
            }
            return true;
        }
        return false;
    }

}
