package com.alipay.sdk.api;

// Stand-in for the payment SDK class com.alipay.sdk.api.AlipaySDKJSBridge (not served): the web bridge plugin that
// JSBridgeService hands out under the name "AlipaySDK"; no payment SDK is here, so it takes no action (the plugin's execute answers false).

import android.taobao.windvane.jsbridge.WVApiPlugin;

public class AlipaySDKJSBridge extends WVApiPlugin {
}
