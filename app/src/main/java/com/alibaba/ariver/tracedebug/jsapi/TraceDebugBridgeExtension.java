/*
 * Exposes two JS bridge actions for trace debugging: initialTraceDebug hands the page and a start
 * time to the TraceDebugEngine obtained from RVProxy, and postMethodTrace passes a trace data
 * string to that engine's reporter on an urgent executor. Both look the engine up on every call
 * and do nothing unless it exists and reports itself active, so calls made while tracing is off
 * are dropped silently.
 */
package com.alibaba.ariver.tracedebug.jsapi;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;
import com.alibaba.wireless.belrevia.Dog;

/**
 * JSAPI that forwards trace debug calls to the trace debug engine
 *
 */
public class TraceDebugBridgeExtension implements BridgeExtension {

    private static final String TAG = "TraceDebugLog_TraceDebugBridgeExtension";

    static {
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
    }

    @ActionFilter
    public void initialTraceDebug(@BindingNode(Page.class) Page page,
                                  @BindingParam("isTraceDebug") boolean isTraceDebug,
                                  @BindingParam("isNetDebug") boolean isNetDebug,
                                  @BindingParam("starttime") long startTime) {

        RVLogger.d(TAG, "TraceDebugBridgeExtension: initialTraceDebug: " + isTraceDebug);

        // The engine is fetched on each call instead of being cached, so the check reflects
        // whether tracing is running at this moment. Initialization happens if either trace or
        // network debugging was requested; with both flags false the call does nothing.
        TraceDebugEngine traceDebugEngine = RVProxy.get(TraceDebugEngine.class);
        if (traceDebugEngine != null && traceDebugEngine.isActive() && (isTraceDebug || isNetDebug)) {
            traceDebugEngine.initialTraceDebug(page, startTime);
        }

    }

    @ActionFilter
    public void postMethodTrace(@BindingParam("data") final String data) {

        // The work runs off the calling thread, and the engine lookup sits inside the runnable, so
        // the active check is made when the task runs, not when the JS call arrives.
        ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
            @Override
            public void run() {
                RVLogger.d(TAG, "TraceDebugBridgeExtension: postMethodTrace: " + data);

                TraceDebugEngine traceDebugEngine = RVProxy.get(TraceDebugEngine.class);
                if (traceDebugEngine != null && traceDebugEngine.isActive()) {
                    traceDebugEngine.getReporter().sendTraceData(data);
                }
            }
        });

    }

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
