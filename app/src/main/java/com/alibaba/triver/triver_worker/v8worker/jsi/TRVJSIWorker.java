/*
 * Provides the Triver V8 worker, which adds Triver behaviour to the parent worker. It builds a
 * user agent with system info, holds back the bridge-ready event while preloading, injects a
 * client config script once before AppX code runs, and logs the start and end of each tagged
 * script. It also binds a TRJsApiHandler and TRImportScriptCallback to the app and keeps them in
 * step when the app changes. For a preloaded worker it can derive the worker URL from the app's
 * vhost and import a prefetch.js next to it.
 */
package com.alibaba.triver.triver_worker.v8worker.jsi;

import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.v8worker.ImportScriptsCallback;
import com.alibaba.ariver.v8worker.JsApiHandler;
import com.alibaba.ariver.v8worker.V8Worker;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.kit.api.utils.SystemInfoUtil;
import com.alibaba.wireless.belrevia.Dog;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class TRVJSIWorker extends V8Worker {
    /**
     * Set once the client extend config has been injected, so later beforeAppXExecute calls skip
     * it.
     */
    private boolean dslExec = false;
    /**
     * When true, the bridge-ready event is withheld until AlipayJSBridgeReady is called.
     */
    private boolean preload = false;
    private App app;

    static {
        Dog.watch(318, "com.taobao.android:triver_worker");
    }

    public TRVJSIWorker(App app, String name, @Nullable List<PluginModel> jsPlugins, @Nullable HandlerThread handlerThread, CountDownLatch jsReadyLatch) {
        super(app, name, jsPlugins, handlerThread, jsReadyLatch);
        this.app = app;
    }

    @Override
    public String getUserAgent() {
        if (app != null) {
            // Appends a systemInfo entry, built from the app's active page, to the parent's
            // string; with no app the parent string is returned unchanged.
            return super.getUserAgent() + "', systemInfo: '" + SystemInfoUtil.getSystemInfoInner(app.getActivePage());
        }
        
        return super.getUserAgent();
    }

    @Override
    public void onAlipayJSBridgeReady() {
        if (!isPreload()) {
            super.onAlipayJSBridgeReady();
        }
    }
    
    /**
     * Fires the parent ready event directly, ignoring the preload flag, so a preloaded worker can
     * signal readiness once it is bound.
     */
    public void AlipayJSBridgeReady() {
        super.onAlipayJSBridgeReady();
    }

    @Override
    protected void beforeAppXExecute() {
        super.beforeAppXExecute();
        if (!dslExec) {
            // dsl
            executeScript(FileUtils.getClientExtendConfig(), "Inject CLIENT_EXTEND_CONFIG", getAppxJSContext());
            dslExec = true;
        }
    }

    @Override
    public void doExecuteScript(String content, String tag, JSContext jsContext) {
        // Perf stage logs bracket the script only when it has a tag.
        if (!TextUtils.isEmpty(tag)) {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "Start Execute JavaScript: " + tag);
        }
        super.doExecuteScript(content, tag, jsContext);
        if (!TextUtils.isEmpty(tag)) {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "End Execute JavaScript: " + tag);
        }
    }

    @Override
    public JsApiHandler createJsApiHandler(){
        return new TRJsApiHandler(app, this);
    }

    @Override
    public ImportScriptsCallback createImportScriptCallback(App app, V8Worker worker) {
        return new TRImportScriptCallback(app, worker);
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }
    public boolean isPreload() {
        return preload;
    }
    
    @Override
    public void setApp(App app) {
        super.setApp(app);
        this.app = app;
        if (getJsApiHandler() != null) {
            getJsApiHandler().setApp(app);
        }
        if (getImportScriptsCallback() != null) {
            getImportScriptsCallback().setApp(app);
        }
    }

    public String updateWorkerId(App app) {
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return null;
        }
        String vhost = appModel.getAppInfoModel().getVhost();
        String workerId = getWorkerId();
        if (workerId == null) {
            workerId = vhost.startsWith("https://") ? vhost + "/index.worker.js" : "https://" + vhost + "/index.worker.js";
            setWorkerId(workerId);
        }
        return workerId;
    }

    /**
     * Runs only for a preloaded worker with worker code preload enabled, and imports prefetch.js
     * only if it is enabled for this app id and a worker id exists.
     */
    public void executePrefetchJs() {
        if(isPreload() && TROrangeController.enableWorkerCodePreload()){
            String workerId = updateWorkerId(app);
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "worker code preload");
            if (app != null && TROrangeController.enablePrefetchJs(app.getAppId()) && workerId != null) {
                JSContext jsContext = getBizJSContext();
                // The business context is preferred; the AppX context is used when no business
                // context exists yet.
                if(jsContext == null) {
                    jsContext = getAppxJSContext();
                }
                if (jsContext != null) {
                    doImportScripts(workerId.replace("index.worker.js", "prefetch.js"), jsContext);
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Prefetch","do Prefetch Js");
                }
            }
        }
    }
}
