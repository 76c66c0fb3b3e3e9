/*
 * Reports a JavaScript error from the V8 worker to the RVMonitor service obtained through RVProxy,
 * both as an error event and as an error log entry tagged RV_JS_ERROR; the lifecycle callbacks do
 * nothing.
 */
package com.alibaba.triver.triver_worker.v8worker;

import android.util.Log;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.legacy.v8worker.extension.V8JSErrorPoint;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class TriverV8JSErrorPoint implements V8JSErrorPoint {
    static {
        Dog.watch(318, "com.taobao.android:triver_worker");
        Dog.watch(319, "com.alibaba.ariver:ariver-v8worker");
    }

    @Override
    public void onException(String error, String errorResource, String launchParam) {
        try {
            // The error resource is filed under appId and the launch parameter under pluginId, and
            // the same map goes to both monitor calls.
            Map<String,String> args = new HashMap<>();
            args.put("appId", errorResource);
            args.put("pluginId",launchParam);
            RVProxy.get(RVMonitor.class).error(null, "RV_JS_ERROR", error, error, args, null);
            RVProxy.get(RVMonitor.class).errorLog("RV_JS_ERROR", "JSError: " + error, "", errorResource, null, args);

        } catch (Throwable tr) {
            RVLogger.w(Log.getStackTraceString(tr));
        }
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
