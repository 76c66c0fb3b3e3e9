/*
 * Owns one page-auth preprocessor. init() registers it with WVJsbridgeService and destroy()
 * unregisters the same instance, so the two calls must be paired.
 */
package com.alibaba.wireless.zenlarex.lite.auth;

import android.taobao.windvane.jsbridge.WVJSAPIPageAuth;
import android.taobao.windvane.jsbridge.WVJsbridgeService;

/**
 * Zenlarex 的 api 权限认证管理
 */
public class AliWVApiAuthManager {
    private final WVJSAPIPageAuth mWVJSAPIPageAuth = new AliWVLiteApiPageAuth();

    public void init() {
        WVJsbridgeService.registerJsBridgePagePreprocessors(mWVJSAPIPageAuth);
    }

    public void destroy() {
        WVJsbridgeService.unregisterPagePreprocessors(mWVJSAPIPageAuth);
    }
}
