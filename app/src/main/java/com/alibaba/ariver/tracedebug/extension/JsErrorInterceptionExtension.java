/*
 * Forwards JavaScript errors from both the worker and the JS engine to the trace reporter as one
 * kind of record. Each error becomes a JSON object with message and page fields, wrapped in a
 * TraceDataBean marked "J" and "SCRIPT" and stamped with the current wall-clock time in
 * milliseconds. The lifecycle callbacks do nothing.
 */
package com.alibaba.ariver.tracedebug.extension;

import com.alibaba.ariver.engine.api.point.JsErrorInterceptPoint;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

public class JsErrorInterceptionExtension implements JsErrorInterceptPoint {
    private TraceDataReporter reporter;

    static {
        Dog.watch(22, "com.alibaba.ariver:ariver-engine-api");
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
    }

    public JsErrorInterceptionExtension(TraceDataReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onWorkerErrorIntercept(String page, String errorStr) {
        sendError(page, errorStr);
    }

    @Override
    public void onJsEngineErrorIntercept(String page, String errorStr) {
        sendError(page, errorStr);
    }

    @Override
    public void onInitialized() {
        
    }

    @Override
    public void onFinalized() {

    }

    private void sendError(String page, String errorStr) {
        JSONObject pageData = new JSONObject();
        pageData.put("message", errorStr);
        pageData.put("page", page);

        // Arguments in order: an empty first argument, the two markers, the timestamp as a decimal
        // string, then the serialized JSON payload.
        TraceDataBean bean = TraceDataBean.obtain("", "J", "SCRIPT", String.valueOf(System.currentTimeMillis()), pageData.toJSONString());
        reporter.sendTraceData(bean);
    }

}
