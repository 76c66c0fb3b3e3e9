/*
 * Delivers plugin results back to a Weex page by invoking, through WXBridgeManager, the JS
 * callback ids captured at construction, addressed to the owning instance id. Success, failure and
 * notification each use their own callback and log under the plugin id. An empty callback id only
 * logs a warning.
 */
package com.alibaba.wireless.plugin.bridge.weex;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.taobao.weex.bridge.WXBridgeManager;

public class WXCallbackContext extends CallbackContext {
    private static final String sTAG = "WXCallbackContext";
    private String mInstanceId;
    private String successCallback;
    private String failCallback;
    private String notifyCallback;

    private String mPluginId;

    public WXCallbackContext(String instanceId, String pluginId, String successCallback, String failCallback, String notifyCallback) {
        mInstanceId = instanceId;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
        this.notifyCallback = notifyCallback;
        mPluginId = pluginId;
    }

    @Override
    public void success(BridgeResult result) {
        if(!TextUtils.isEmpty(successCallback)){
            // keepAlive is inherited from CallbackContext, so whether the success callback may
            // fire again is decided there.
            WXBridgeManager.getInstance().callback(mInstanceId, successCallback, result.getResult(), keepAlive);
            Log.d(mPluginId, "weex api 调用成功 data:" + result.getResult().toString());
        }else {
            Log.w(mPluginId, "weex successCallback is empty");
        }
    }

    @Override
    public void fail(BridgeResult result) {
        if(!TextUtils.isEmpty(failCallback)){
            // Failure always passes false for keep-alive, so the fail callback is not kept for
            // later calls.
            WXBridgeManager.getInstance().callback(mInstanceId, failCallback, result.getResult(), false);
            StringBuilder stringBuilder = new StringBuilder(128);
            stringBuilder.append("weex api 调用失败").append(" result:").append(result.getResult().toString());
            Log.d(mPluginId, stringBuilder.toString());
        }else {
            Log.w(mPluginId, "weex failCallback is empty");
        }
    }

    @Override
    public void notify(BridgeResult result) {

        if(!TextUtils.isEmpty(notifyCallback)){
            // Notifications pass true so the JS callback stays registered for repeated
            // notifications. They send getOrigalResult, while the log shows getResult.
            WXBridgeManager.getInstance().callback(mInstanceId, notifyCallback, result.getOrigalResult(), true);
            Log.d(mPluginId, "weex api 通知 data:" + result.getResult().toString());
        }else {
            Log.w(mPluginId, "weex notifyCallback is empty");
        }

    }


}
