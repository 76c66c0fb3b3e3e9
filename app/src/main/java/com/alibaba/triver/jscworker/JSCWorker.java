/*
 * Builds and drives one app's JavaScript worker on the JSC runtime, sending every script through
 * the JSRuntimeBridge singleton under the app id. The constructor's order matters: it registers
 * this app's callbacks, then runs the worker bootstrap scripts and the framework script, then
 * loads plugin bundles. Last it marks the bridge ready and tries to push the worker. The push runs
 * once, only after startup parameters, a worker id and bridge readiness are all present. Messages
 * from the render side are wrapped and run on the same context, and destroy tears the context
 * down.
 */
package com.alibaba.triver.jscworker;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.common.worker.BaseWorkerImpl;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;

public class JSCWorker extends BaseWorkerImpl {

    private final static String LOG_TAG = "AriverEngine:JSC_";

    private JsApiHandler mJsApiHandler;
    private boolean mAppxLoaded;
    /**
     * Readiness flag: set by the bridge-ready callback and checked by the push guard.
     */
    private boolean mAlipayJSBridgeReady = false;//AlipayJSBridge.js是否已加载
    /**
     * Set before the push starts so the startup parameters and the worker script are injected at
     * most once.
     */
    private boolean mWorkerPushed = false;//worker.js是否已加载

    private App mApp = null;
    private String mUserAgent;
    private String workerjs_v8;


    public JSCWorker(App app, String defaultUA) {
        RVProxy.get(RVMonitor.class).flowLog("700001", "Create JSCWorker", "JSCWorker",
            app != null ? app.getAppId() : "null", "", null);
        this.mApp = app;
        this.mUserAgent = defaultUA;

        // Must come first: loadAppx looks up this app's import callback in the bridge, and that
        // lookup returns null until initJSEngine has stored it.
        initJSEngine();
        doInit();
        createApp();
    }

    public boolean isAppxLoaded() {
        return mAppxLoaded;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    App getmApp() {
        return mApp;
    }

    public String getWorkerJsv8() {
        return workerjs_v8;
    }

    public JsApiHandler getJsApiHandler() {
        return mJsApiHandler;
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    private void initJSEngine() {
        JSRuntimeBridge.getInstance().initJSEngine(getmApp().getAppId(), new ImportScriptsCallback(mApp, this),
            new AsyncJsapiCallback(this));
    }

    private void doInit() {
        mJsApiHandler = new JsApiHandler(this, getmApp().getEngineProxy().getEngineRouter());
        initWorker();
        loadAppx();
    }

    /**
     * Loads plugin bundles after the framework, then calls the bridge-ready step; that call is
     * outside the try, so it runs even when plugin loading throws.
     */
    private void createApp() {
        RVLogger.e(getLogTag(), "*** Begin to load plugins if existed");
        try {
            AppModel appModel = mApp.getData(AppModel.class);
            if (appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null
                && appModel.getAppInfoModel().getPlugins().size() > 0) {
                String vhost = appModel.getAppInfoModel().getVhost();
                List<PluginModel> list = appModel.getAppInfoModel().getPlugins();
                PluginModel pm = null;
                // For a vhost "V" and plugin id "p", the bundle path is V combined with
                // "__plugins__/p/index.worker.js". AriverGetPluginContext is redefined before each
                // import.
                for (int i = 0; i < list.size(); i++) {
                    pm = list.get(i);
                    String jsBundleUrl = FileUtils.combinePath(vhost, "__plugins__/" + pm.getAppId() + "/index.worker.js");
                    RVLogger.d(getLogTag(), "load plugin js: " + jsBundleUrl);

                    String prefix =
                        "function AriverGetPluginContext(id){return self.AFAppX.getPluginContext({pluginId:id});}";
                    doExecuteScript(prefix, "https://appx/af-appx.worker.min.js", 0);
                    RVLogger.d(getLogTag(), "exec script: " + prefix);
                    doImportScripts(true, list.get(i).getAppId(), jsBundleUrl);
                }
            }
            RVLogger.e(getLogTag(), "Load plugins success");
        } catch (Throwable e) {
            RVLogger.e(getLogTag(), "Load plugins error:", e);
        }
        onAlipayJSBridgeReady();
    }

    private void initWorker() {
        workerjs_v8 = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "workerjs_v8.js");
        if(!TextUtils.isEmpty(workerjs_v8)){
            RVProxy.get(RVMonitor.class).flowLog("700002", "Run worker.v8.js", "JSCWorker",
                mApp != null ? mApp.getAppId() : "null", "", null);
        } else {
            RVProxy.get(RVMonitor.class).errorLog("700002", "Worker.v8.js is empty", "JSCWorker",
                mApp != null ? mApp.getAppId() : "null", "", null);
        }
        // Declares document and window, and makes window and self point at the global object,
        // before the worker script runs so that it finds them.
        doExecuteScript("var document, window, self = {}; window = self = this;", "self", 0);


        // Runs even when the asset read empty; the empty case is only logged above.
        doExecuteScript(workerjs_v8, "v8.worker.js", 0);
        // Creates the global __appxStartupParams object; doInjectStartupParamsAndPushWorker later
        // merges into it with Object.assign, so this must run first.
        doExecuteScript("var navigator={userAgent:'" + getUserAgent()
            + "'}, __appxStartupParams={enablePolyfillWorker: true, apiMessageChannel:'console'};", "appxStartupParams",
            0);
    }

    /**
     * Fetches the framework script through this app's import callback. When it is empty, the
     * framework, the DSL script and AriverGetAppContext are all skipped, and mAppxLoaded stays
     * false.
     */
    private void loadAppx() {
        String script = JSRuntimeBridge.getInstance().getImportScriptsCallback(getmApp().getAppId())
            .loadResource("https://appx/af-appx.worker.min.js");
        if (!TextUtils.isEmpty(script)) {
            mAppxLoaded = true;
            String version = "";
            try {
                // A script shorter than 100 characters, or one whose first 100 characters hold
                // fewer than three lines, throws here. The catch only logs it, and the script is
                // still executed below.
                String first100Chars = script.substring(0, 100);
                String[] versionLines = first100Chars.split("\\r?\\n");
                // the version is read from the third header line, without its first three characters
                version = versionLines[2].substring(3);

                setAppxVersionInWorker(version);
            } catch (Throwable e) {
                RVLogger.e(this.getLogTag(), "doInit error", e);
            }
            doExecuteScript(script, "https://appx/af-appx.worker.min.js", 0);
            doExecuteScript(getDSLWorker(), "DSLWorker", 0);
            doExecuteScript("function AriverGetAppContext(){return self.AFAppX.getAppContext();}",
                "https://appx/af-appx.worker.min.js", 0);
            RVLogger.e(getLogTag(), "*** Successfully pre-execute https://appx/af-appx.worker.min.js");
        } else {
            RVLogger.e(getLogTag(), "*** Failed to pre-execute https://appx/af-appx.worker.min.js");
        }
    }

    /**
     * Builds a JS prologue that lists every registered bridge DSL as JSON, then a module that
     * reads that list. For DSLs A and B the prologue is "var CLIENT_EXTEND_CONFIG =
     * {'apis':[A,B]}"; with no manager or no DSLs it is "[]".
     */
    private String getDSLWorker() {
        String dslScript = "var CLIENT_EXTEND_CONFIG = {'apis':[";
        ExtensionManager extensionManager = RVProxy.get(RVExtensionService.class).getExtensionManager();
        if (extensionManager != null && extensionManager.getBridgeDSLs() != null
            && !extensionManager.getBridgeDSLs().isEmpty()) {
            int size = extensionManager.getBridgeDSLs().size();
            for (int i = 0; i < size; i++) {
                BridgeDSL bridgeDSL = extensionManager.getBridgeDSLs().get(i);
                dslScript += bridgeDSL.toJSONString();
                if (i < size - 1) {
                    dslScript += ",";
                }
            }
        }
        dslScript += "]}";
        // The appended module adds each listed api to self.my (or to self.AFAppX.bridge when my is
        // absent) under its namespace. An invoke api becomes a call with success/fail/complete
        // callbacks; an event api gets on/off methods. canIUse is wrapped to accept the listed
        // apis and refuse blockCanIUse entries.
        dslScript += ";;!function(e){var n={};function t(r){if(n[r])return n[r].exports;var o=n[r]={i:r,l:!1,exports:{}};return e[r].call(o.exports,o,o.exports,t),o.l=!0,o.exports}t.m=e,t.c=n,t.d=function(e,n,r){t.o(e,n)||Object.defineProperty(e,n,{enumerable:!0,get:r})},t.r=function(e){'undefined'!=typeof Symbol&&Symbol.toStringTag&&Object.defineProperty(e,Symbol.toStringTag,{value:'Module'}),Object.defineProperty(e,'__esModule',{value:!0})},t.t=function(e,n){if(1&n&&(e=t(e)),8&n)return e;if(4&n&&'object'==typeof e&&e&&e.__esModule)return e;var r=Object.create(null);if(t.r(r),Object.defineProperty(r,'default',{enumerable:!0,value:e}),2&n&&'string'!=typeof e)for(var o in e)t.d(r,o,function(n){return e[n]}.bind(null,o));return r},t.n=function(e){var n=e&&e.__esModule?function(){return e.default}:function(){return e};return t.d(n,'a',n),n},t.o=function(e,n){return Object.prototype.hasOwnProperty.call(e,n)},t.p='',t(t.s=0)}([function(e,n){!function(e){if(console.log('[ext-api] ',e),e){var n=self.my||self.AFAppX.bridge,t=e.apis,r=void 0===t?[]:t,o=e.blockCanIUse,u=void 0===o?[]:o,f=n.canIUse,i=[];n.canIUse=function(e){return!!function(e){if(i.indexOf(e)>-1)return!0}(e)||!function(e){if(u.indexOf(e)>-1)return!0}(e)&&f(e)},r.forEach(function(e){var t,r,o,u,f,a;r=(t=e).name,o=t.cmd,u=t.namespace,f=t.type,a=u+'.'+r,i.push(a),n[u]=n[u]||{},'invoke'===f&&(n[u][r]=function(e){var t=(e=e||{}).success||c,r=e.fail||c,u=e.complete||c;delete e.success,delete e.fail,delete e.complete,n.call(o,e,function(e){e.error?r(e):t(e),u(e)})}),'event'===f&&(n[u]['on'+l(r)]=function(e){n.on(r,e)},n[u]['off'+l(r)]=function(e){n.off(r,e)})})}function c(){}function l(e){return e.substring(0,1).toUpperCase()+e.substring(1)}}(self.CLIENT_EXTEND_CONFIG)}]);";
        return dslScript;
    }

    public void createPluginContext(String appId, String pluginId, String pluginScript, String startUpParams) {
        JSRuntimeBridge.getInstance().createPluginContext(appId, pluginId, pluginScript, startUpParams);
    }

    public void createAppContext(String appId, String business, String startUpParams) {
        // The DSL script goes in front of the business code, so the extension apis exist before
        // the business code runs.
        JSRuntimeBridge.getInstance().createAppContext(appId, getDSLWorker() + ";" + business, startUpParams);
    }


    /*****************************************
     * [Start] worker实现
     *****************************************/
    @Override
    public void onAlipayJSBridgeReady() {
        RVLogger.e(getLogTag(), "onAlipayJSBridgeReady");
        mAlipayJSBridgeReady = true;
        tryToInjectStartupParamsAndPushWorker();
    }

    @Override
    public void tryToInjectStartupParamsAndPushWorker() {
        // Every condition must hold. mStartupParams and mWorkerId are inherited fields, so this is
        // called again from elsewhere until the last missing piece arrives.
        if (mWorkerPushed || mStartupParams == null || !mAlipayJSBridgeReady || mWorkerId == null) {
            return;
        }
        mWorkerPushed = true;
        doInjectStartupParamsAndPushWorker();
    }

    private void doInjectStartupParamsAndPushWorker() {
        RVLogger.e(getLogTag(), "doInjectStartupParamsAndPushWorker");
        long before = System.currentTimeMillis();

        // for fast debug
        if (RVKernelUtils.isDebug()) {
            // Debug builds add "debug":"framework" to the startup params before they are
            // serialized.
            mStartupParams.putString("debug", "framework");
        }
        String startupParamsInject =
            "Object.assign(__appxStartupParams, " + BundleUtils.toJSONObject(mStartupParams).toJSONString() + ");";
        RVLogger.e(getLogTag(), startupParamsInject);
        doExecuteScript(startupParamsInject, "__appxStartupParams=...", 0);
        // Imports the worker script at the mWorkerId uri as a non-plugin import with an empty
        // plugin id, then marks the worker ready.
        doImportScripts(false, "", mWorkerId);
        RVLogger.e(getLogTag(), "doInjectStartupParamsAndPushWorker cost = " + (System.currentTimeMillis() - before));
        setWorkerReady();
    }

    private void doImportScripts(final boolean isPlugin, final String pluginId, final String uri) {
        try {
            // Needs this app's callback to be registered; a lookup or load failure is caught and
            // only logged, so callers go on.
            ImportScriptsCallback importScriptsCallback = JSRuntimeBridge.getInstance().getImportScriptsCallback(getmApp().getAppId());
            importScriptsCallback.handleResourceRequest(isPlugin, pluginId, uri);
        } catch (Exception e) {
            RVLogger.e(getLogTag(), "doImportScripts " + "uri = " + uri + "\n", e);
        }
    }

    public void sendMessageToWorker(String script) {
        // The script is passed as the argument of the bridge's _invokeJS call, so it must be a
        // valid JS expression.
        JSRuntimeBridge.getInstance().execJsOnWorker(getmApp().getAppId(), "", "", script);
    }

    public void executeScript(String code, String sourceURL, int startLine) {
        doExecuteScript(code, sourceURL, startLine);
    }

    private void doExecuteScript(String code, String sourceURL, int startLine) {
        // startLine is only logged. The code runs through initAppFramework with no startup params.
        RVLogger.d(LOG_TAG, "doExecuteScript: " + code + " " + "lineNumber: " + startLine);
        JSRuntimeBridge.getInstance().initAppFramework(getmApp().getAppId(), code, sourceURL, null);
    }

    public void doExecuteScriptImmediate(String code) {
        // Unlike doExecuteScript, this goes through the native immediate entry point.
        JSRuntimeBridge.getInstance().initAppFrameworkImmediate(getmApp().getAppId(), code, "doExecuteScriptImmediate", null);
    }

    public void terminate() {
        JSRuntimeBridge.getInstance().destroyAppContext(getmApp().getAppId());
    }

    @Override
    public void destroy() {
        super.destroy();
        // Destroying the context also drops this app's callbacks from the bridge, so scripts and
        // messages for this app no longer reach them.
        terminate();
    }

    @Override
    public void sendMessageToWorker(String appId, String messageId, final String message, final SendToWorkerCallback h5CallBack) {
        RVProxy.get(RVMonitor.class).flowLog("MessageChannel::r2w::sendMessageToWorker", "sendMessageToWorker::r2w:: " + message, "MessageChannel", mApp != null ? mApp.getAppId() : "null", "", null);

        sendMessageToWorker(message);
        // The push callback is sent right after the message is handed to the bridge; it does not
        // wait for a reply from the JS side.
        sendPushCallBack(appId, messageId, h5CallBack);
    }

    @Override
    public void postMessage(String message, SendToWorkerCallback h5CallBack) {
        // Passes null as the app id and message id, so the push callback gets nulls for both.
        sendMessageToWorker(null, null, message, h5CallBack);
    }
    /*****************************************
     * [End] worker实现
     *****************************************/
}
