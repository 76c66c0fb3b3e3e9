/*
 * Exposes two Weex JS methods that forward plugin API calls, with the calling instance, to
 * RapWXBridgeManager: call passes success, failure and notify callback ids for asynchronous
 * replies, while callSync returns the plugin's result directly.
 */
package com.alibaba.wireless.plugin.bridge;

import com.alibaba.wireless.plugin.bridge.weex.RapWXBridgeManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class RapCallerModule extends WXModule {

    @JSMethod
    public Object call(String className, String methodName, String params, String successCallback, String failCallback,
                       String notifyCallback) {
        return RapWXBridgeManager.callApiPlugin(mWXSDKInstance, className, methodName, params, successCallback,
                failCallback, notifyCallback);
    }


    @JSMethod
    public Object callSync(String className, String methodName, String params) {
        return RapWXBridgeManager.callApiPlugin(mWXSDKInstance, className, methodName, params);
    }

}
