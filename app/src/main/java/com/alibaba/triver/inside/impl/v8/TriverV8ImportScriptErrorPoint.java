/*
 * Reports V8 worker script load failures to RVMonitor in two ways: an error log tagged
 * V8Worker_JSError and an RV_JS_ERROR error with code "23". Both carry the throwable's message.
 */
package com.alibaba.triver.inside.impl.v8;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.triver_worker.v8worker.extension.V8ImportScriptErrorPoint;

public class TriverV8ImportScriptErrorPoint implements V8ImportScriptErrorPoint {
    @Override
    public void onInitialized() {
        // no need to impl
    }

    @Override
    public void onFinalized() {
        // no need to impl
    }

    @Override
    public void onLoadScriptError(Throwable throwable) {
        RVProxy.get(RVMonitor.class).errorLog("V8Worker_JSError", throwable.getMessage(), "JSError", "", "", null);
        // Appending an empty string turns the numeric code into the String argument the call
        // takes.
        RVProxy.get(RVMonitor.class).error(null, "RV_JS_ERROR", 23 + "", throwable.getMessage(), null, null);
    }
}
