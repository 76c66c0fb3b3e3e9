/*
 * Drives the trace-debug lifecycle for an app. install creates a TraceDebugManager only when the
 * proxy allows trace debug for the app id. Until then init and initialTraceDebug do nothing,
 * getReporter returns null and isConnected returns false. The isNetDebug flag decides whether the
 * local monitor starts and the JS error and resource extensions are registered. uninstall stops
 * the monitor and drops the manager, so a later install starts fresh.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.point.JsErrorInterceptPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.ariver.tracedebug.extension.JsErrorInterceptionExtension;
import com.alibaba.ariver.tracedebug.extension.ResourcePercetionExtension;
import com.alibaba.wireless.belrevia.Dog;

public class TraceDebugEngineImpl implements TraceDebugEngine {

    private static final String TAG = "TraceDebugLog_TraceDebugEngine";

    private TraceDebugManager manager;
    private boolean isInstalled;
    private volatile boolean isNetTrace;
    /**
     * Kept outside the manager, so an address set before install is passed on when install creates
     * the manager.
     */
    private String injectWebSocketAddr;

    static {
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
    }

    @Override
    public void install(App app, Bundle params) {
        RVLogger.d(TAG, "TraceDebugEngine install");
        // The proxy result is used without a null check, so a TraceDebugProxy must be registered.
        TraceDebugProxy proxy = RVProxy.get(TraceDebugProxy.class);
        if(proxy.supportTraceDebug(app.getAppId())) {
            manager = new TraceDebugManager(app);
            // Re-applies any address stored earlier; a null address leaves the new manager without
            // a forced URL.
            forceSetWebSocketAddr(injectWebSocketAddr);
            // A missing key reads as false, which means full local monitoring plus extension
            // registration.
            isNetTrace = BundleUtils.getBoolean(params, "isNetDebug", false);

            if (!isNetTrace) {
                manager.startMonitor();

                RVExtensionService extensionService = RVProxy.get(RVExtensionService.class);
                final ExtensionManager extensionManager = extensionService.getExtensionManager();
                extensionManager.registerExtensionByPoint(app, JsErrorInterceptPoint.class, new JsErrorInterceptionExtension(manager.getReporter()));
                // one extension instance serves both request and response points
                ResourcePercetionExtension resourceExtension = new ResourcePercetionExtension(app, manager.getReporter());
                extensionManager.registerExtensionByPoint(app, ResourcePerceptionRequestPoint.class, resourceExtension);
                extensionManager.registerExtensionByPoint(app, ResourcePerceptionResponsePoint.class, resourceExtension);
            }
            RVLogger.d(TAG, "TraceDebugManager install: isNetTrace=" + isNetTrace);
            isInstalled = true;
        }
    }

    @Override
    public void init(Page page) {
        if (isInstalled) {
            RVLogger.d(TAG, "TraceDebugManager init: isNetTrace=" + isNetTrace);
            // The manager returns early once a channel exists, so only the first page with a
            // channelId opens a connection.
            manager.init(page.getApp(), page.getRender().getUserAgent(), isNetTrace);

        }
    }

    @Override
    public void initialTraceDebug(Page page, long startTime) {
        if(isInstalled){
            RVLogger.d(TAG, "TraceDebugManager initialTraceDebug");
            manager.initialTraceDebug(startTime);
        }
    }

    @Override
    public boolean isConnected() {
        if(isInstalled) {
            // True as soon as a channel object exists, even before the connection completes.
            return manager.isEnable();
        }
        return false;
    }
    @Override
    public void forceSetWebSocketAddr(String webSocketAddr) {
        this.injectWebSocketAddr = webSocketAddr;
        if (manager != null && injectWebSocketAddr != null) {
            manager.forceSetWebSocketAddr(webSocketAddr);
        }
    }

    @Override
    public TraceDataReporter getReporter() {
        if(isInstalled) {
            return manager.getReporter();
        }
        return null;
    }

    @Override
    public boolean isActive() {
        return isInstalled;
    }

    @Override
    public void uninstall(App app) {
        if(manager != null) {
            manager.stopMonitor();
        }
        // All flags are reset even when no manager existed, so isActive and getReporter report
        // uninstalled afterwards.
        isNetTrace = false;
        isInstalled = false;
        manager = null;
    }
}
