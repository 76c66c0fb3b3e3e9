/*
 * Reports a failure to send a message through the V8 worker to RVMonitor, both as an RV_JS_ERROR
 * event and as an error log entry for the given app; the lifecycle callbacks are empty.
 */
package com.alibaba.triver.triver_worker.v8worker;

import android.util.Log;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.legacy.v8worker.extension.V8SendMessageErrorPoint;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class TriverV8SendMsgErrorPoint implements V8SendMessageErrorPoint {
    static {
        Dog.watch(318, "com.taobao.android:triver_worker");
        Dog.watch(319, "com.alibaba.ariver:ariver-v8worker");
    }

    @Override
    public void onSendMessageException(Throwable exception, String appId) {
        try{
            Map<String, String> m = new HashMap<>();
            m.put("appId", appId);
            // The exception message is passed as both the code and the description arguments. A
            // null message goes through unchanged, and the log text then ends in null.
            RVProxy.get(RVMonitor.class).error(null, "RV_JS_ERROR", exception.getMessage(), exception.getMessage(), m, null);
            RVProxy.get(RVMonitor.class).errorLog("RV_JS_ERROR", "V8SendMessage Error: " + exception.getMessage(), "", appId, null, m);
        } catch (Throwable throwable) {
            // Any Throwable raised while reporting, including one from a null exception, is logged
            // as a warning and not rethrown.
            RVLogger.w(Log.getStackTraceString(throwable));
        }
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
