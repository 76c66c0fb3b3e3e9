/*
 * Turns trace debugging on for an app when its start parameters ask for it, and ties the
 * TraceDebugEngine's lifecycle to the app. loadApp reads "isTraceDebug" and only falls back to
 * "isNetDebug" when the first key is missing; a true value installs the engine for mApp and sets
 * traceDebugFlag. While the flag is set, each page that is entered is initialised through the
 * engine, and on exit the webview cache is cleared through TraceDebugPoint and the engine is
 * uninstalled, which resets the flag. setNode must have supplied mApp before loadApp, because
 * install uses it.
 */
package com.alibaba.ariver.tracedebug.extension;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppLoadPoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.wireless.belrevia.Dog;

import java.lang.ref.WeakReference;

public class TraceDebugEngineExtension implements AppExitPoint, AppLoadPoint, PageEnterPoint, NodeAware<App> {

    private static final String TAG = "TraceDebugLog_TraceDebugEngineExtension";

    /**
     * Guards against installing twice and gates the page and exit hooks; it is reset only after a
     * successful uninstall.
     */
    private boolean traceDebugFlag;

    private App mApp;

    static {
        Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
    }

    @Override
    public void loadApp(String appId, final Bundle startParam, Bundle extra, LoadResultCallback loadResultCallback) {
        if (!traceDebugFlag) {
            boolean isTraceDebugMode = false;
            if (BundleUtils.contains(startParam, "isTraceDebug")) {
                RVLogger.d(TAG, "TraceDebugEngineExtension contain isTraceDebug");
                isTraceDebugMode = BundleUtils.getBoolean(startParam, "isTraceDebug", false);
            } else if (BundleUtils.contains(startParam, "isNetDebug")) {
                RVLogger.d(TAG, "TraceDebugEngineExtension contain isNetDebug");
                isTraceDebugMode = BundleUtils.getBoolean(startParam, "isNetDebug", false);
            }
            if (isTraceDebugMode) {
                RVProxy.get(TraceDebugEngine.class).install(mApp, startParam);
                traceDebugFlag = true;
            }
        }
    }

    @Override
    public void onPageEnter(Page page) {
        if (traceDebugFlag) {
            RVProxy.get(TraceDebugEngine.class).init(page);
        }
    }

    @Override
    public void onAppExit(App app) {
        if (traceDebugFlag) {

            TraceDebugEngine traceDebugEngine = RVProxy.get(TraceDebugEngine.class);
            // If the proxy yields no engine, the flag stays set and nothing is cleared or
            // uninstalled.
            if (traceDebugEngine != null) {

                TraceDebugPoint traceDebugPoint = ExtensionPoint
                        .as(TraceDebugPoint.class)
                        .node(app)
                        .create();
                if (traceDebugPoint != null) {
                    traceDebugPoint.onWebViewClearCache();
                }


                traceDebugEngine.uninstall(app);
                traceDebugFlag = false;
            }
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void setNode(WeakReference<App> weakReference) {
        // The weak reference is resolved once and held strongly; if it was already cleared, mApp
        // becomes null.
        mApp = weakReference.get();
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }
}
