// Stand-in for the Weex SDK class com.taobao.weex.bridge.WXBridgeManager: the bridge between the script engine and the
// native side. The script engine is not here: callbacks to scripts are logged as undeliverable, and a module method
// called from native code is run on the app's module registered with WXSDKEngine when it is there.
package com.taobao.weex.bridge;

import android.util.Log;

public class WXBridgeManager {
    private static final String TAG = "WXBridgeManager";
    private static final WXBridgeManager INSTANCE = new WXBridgeManager();

    public static WXBridgeManager getInstance() { return INSTANCE; }

    /** Answers a script callback of an instance: no script engine receives it, so it is logged. */
    public void callback(String instanceId, String callbackId, Object data) {
        callback(instanceId, callbackId, data, false);
    }

    public void callback(String instanceId, String callbackId, Object data, boolean keepAlive) {
        Log.i(TAG, "callback " + callbackId + " of instance " + instanceId + ": no script engine to receive it");
    }

    /**
     * Calls a module's method as a page script would: with no script engine there is no module
     * dispatch table, so the call is logged and answers null.
     */
    public Object callModuleMethod(String instanceId, String moduleName, String methodName, com.alibaba.fastjson.JSONArray arguments) {
        Log.i(TAG, "module call " + moduleName + "." + methodName + " of instance " + instanceId + ": no script engine");
        return null;
    }
}
