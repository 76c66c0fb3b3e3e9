package com.alibaba.wireless.weex.module;

import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;

import com.taobao.weex.bridge.WXBridgeManager;

/**
 * Hands the result of a WindVane call made for a Weex page back to that page: success and
 * failure both go, as the bridge's result text, to the one script callback id the page gave.
 */
public class AliWXZenlaRexCallBack implements IJsApiSucceedCallBack, IJsApiFailedCallBack {

    private final String instanceId;
    private final String callbackId;

    public AliWXZenlaRexCallBack(String instanceId, String callbackId) {
        this.instanceId = instanceId;
        this.callbackId = callbackId;
    }

    @Override
    public void succeed(String result) {
        reply(result);
    }

    @Override
    public void fail(String result) {
        reply(result);
    }

    private void reply(String result) {
        if (callbackId == null) {
            return;
        }
        WXBridgeManager.getInstance().callback(instanceId, callbackId, result);
    }
}
