/*
 * Initializes the UC web core, builds page renders and builds the app's JavaScript worker for the
 * container. init blocks the calling thread until the UC core reports ready or a configured wait
 * runs out, then reports the result through the callback. createRender returns a dedicated render
 * for authorization-setting pages. Otherwise it tries to reuse a preloaded WebView through the
 * shop or common path and wraps that view, or null, in a WVRenderImpl driven by a private
 * HandlerThread. createWorker chooses a JSC, JSI or V8 worker from remote switches and from
 * whether the V8 library file exists, preferring preloaded workers from PreloadScheduler. It
 * remembers the chosen worker so onDestroy can destroy it together with the render thread.
 */
package com.alibaba.triver.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.service.WVCoreEventFilter;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback;
import com.alibaba.ariver.engine.api.bridge.model.EngineSetupCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.api.snapshot.ISnapshotProxy;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.permission.settings.AuthorizeSettingRender;
import com.alibaba.triver.permission.settings.AuthorizeSettingRenderNew;
import com.alibaba.triver.preload.impl.appx.AppxLoadUtils;
import com.alibaba.triver.preload.impl.render.BasicMiniAppRenderPreloadResource;
import com.alibaba.triver.preload.impl.render.RenderPreloadResource;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.triver.triver_render.render.WVRenderImpl;
import com.alibaba.triver.triver_worker.v8worker.TRV8Worker;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TriverEngineImpl extends BaseEngineImpl {

    private static final String TAG = "TriverEngineImpl";
    private static final String V8_DEGRADE_TO_JSC = "V8_DEGRADE_TO_JSC";
    private static final String V8_DEGRADE_TO_JSC_CODE = "-1001";
    private static final String V8_DEGRADE_TO_JSC_MSG = "V8被迫降级JSC";
    /**
     * Holds the worker returned by the latest createWorker call; onDestroy destroys it.
     */
    private Worker mWorker = null;
    /**
     * Started in the constructor and stopped in onDestroy. Every WVRenderImpl built by
     * createRender gets a Handler on this thread's Looper, so all renders of one engine share this
     * single background thread.
     */
    private HandlerThread mRenderChannelThread = new HandlerThread("TriverRenderChannelThread");

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public TriverEngineImpl(String engineId, Node parentNode) {
        super(engineId, parentNode);
        // Started here so that getLooper in createRender has a looper to return; on a
        // HandlerThread that was never started, getLooper returns null.
        mRenderChannelThread.start();
    }

    @Override
    public String getInstanceId() {
        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void init(InitParams initParams, final EngineInitCallback initCallback) {
        super.init(initParams, initCallback);
        // Fast path: when UC support is already present, nothing waits and success is reported at
        // once.
        if (!WVUCWebView.getUCSDKSupport()) {
            // In the AriverApp group, a missing UC core fails at once instead of waiting for it.
            if ("AriverApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())){
                initCallback.initResult(false, "init uc");
                return;
            }
            // Count of one, released either by the core-prepared event or by the recheck below,
            // whichever comes first.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final WVCoreEventFilter coreEventFilter = new WVCoreEventFilter() {

                @Override
                protected void onUCCorePrepared() {
                    super.onUCCorePrepared();
                    countDownLatch.countDown();

                }
            };
            // The listener is registered before support is checked again. A core that becomes
            // ready between the first check and registration is therefore caught by the recheck
            // and not missed.
            WVEventService.getInstance().addEventListener(coreEventFilter);
            if (WVUCWebView.getUCSDKSupport()) {
                countDownLatch.countDown();
            }
            try {
                // Blocks for at most waitUCInitTime milliseconds; for example, with 3000 and no
                // prepared event, init returns after about three seconds. An interrupt is only
                // logged and falls through to the result check.
                countDownLatch.await(TROrangeController.waitUCInitTime(), TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                RVLogger.w(Log.getStackTraceString(e));
            } finally {
                // Removed in finally, so the listener, which holds the latch, is unregistered on
                // success, timeout or interrupt alike.
                WVEventService.getInstance().removeEventListener(coreEventFilter);
            }
            // Success is decided by checking support again, not by whether the latch was released.
            // When the wait time is zero or negative, await returns at once and success is
            // reported without a further support check.
            if (TROrangeController.waitUCInitTime() > 0) {
                if (WVUCWebView.getUCSDKSupport()) {
                    initCallback.initResult(true, "init uc");
                } else {
                    initCallback.initResult(false, "init failed");
                }
            } else {
                initCallback.initResult(true, "init uc");
            }
        } else {
            initCallback.initResult(true, "mock init succ");
        }
    }

    @Override
    public void setup(Bundle setupConfig, Bundle setupParams, EngineSetupCallback callback) {

    }

    @SuppressWarnings("rawtypes")
    @Override
    public Render createRender(Activity context, Node parentNode, CreateParams createParams) {

        IPerformanceAndErrorTracker tracker = RVProxy.get(IPerformanceAndErrorTracker.class);
        tracker.sendPerfStageLog("Render", "Start create render");
        WMLTRWebView webView = null;
        // The remote start event is sent only when the parent node is a Page.
        if (parentNode instanceof Page) {
            RemoteLogUtils.remoteEventLog("Triver/Render",
                    null,
                    "CreateRenderStart",
                    null,
                    (Page) parentNode);
        }
        // When the switch is on, the global JS bridge is enabled before any render is built; when
        // it is off, the bridge's current state is left as it is.
        if (TROrangeController.enableWVJSBridgeEnable()) {
            WVJsBridge.getInstance().setEnabled(true);
        }
        // Pages whose URI starts with the authorization-settings URL return early. They skip the
        // preload lookup, the launch points and the render-thread handler.
        if (((Page) parentNode).getOriginalURI().startsWith(TRiverUtils.getAuthUrl())) {
            // The config defaults to the string "true", so the new authorization render is chosen
            // unless the config holds some other value; for example, "false" selects
            // AuthorizeSettingRender.
            String isOpen = RVProxy.get(IConfigProxy.class).getConfigsByGroupAndName("triver_common_config", "subscribeSwitch", "true");
            if ("true".equals(isOpen)) {
                return new AuthorizeSettingRenderNew(this, context, (Page)parentNode, createParams);
            } else {
                return new AuthorizeSettingRender(this, context, (Page)parentNode, createParams);
            }
        }

        if (((Page) parentNode).getApp() != null) {
            ((Page) parentNode).getApp().getStartToken();
        }
        try {
            // When a snapshot file exists for the app, both preload helpers record a miss and
            // return null instead of reusing a preloaded WebView.
            boolean hasSnapShot = false;
            ISnapshotProxy snapshotProxy = RVProxy.get(ISnapshotProxy.class);
            if (snapshotProxy != null) {
                if (snapshotProxy.isSnapshotFileExist(((Page) parentNode).getApp())) {
                    hasSnapShot = true;
                }
            }
            // The AriverApp group always takes the common path. Other groups send shop apps to the
            // shop path, which can accept template-rendered WebViews, and all other apps to the
            // common path.
            if ("AriverApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
                webView = createRenderForCommon((Page) parentNode, hasSnapShot);
            } else {
                if (TRiverUrlUtils.isShop(((Page) parentNode).getApp())) {
                    webView = createRenderForShop((Page) parentNode, hasSnapShot);
                } else {
                    webView = createRenderForCommon((Page) parentNode, hasSnapShot);
                }
            }
        } catch (Throwable e) {
            // Any failure during the preload lookup leaves webView null, so WVRenderImpl receives
            // no preloaded view; createRender itself does not fail here.
            e.printStackTrace();
            RVLogger.printPerformanceLog("Render", "Render preload miss");
        }
        try {
            // Only the first createRender of a launch finds no renderStart point. It adds the
            // point and sets isFirstPage, so later pages report 0.
            LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(((Page) parentNode));
            boolean isFirstPage = false;
            if (launchMonitorData != null) {
                if (!launchMonitorData.containsKey("renderStart")) {
                    launchMonitorData.addPoint("renderStart");
                    isFirstPage = true;
                }
            }
            TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build().setPage(((Page) parentNode)).setStage("renderStart").setStatus(1).setStartParams(((Page)parentNode).getApp().getStartParams()).setIsFirstPage(isFirstPage?1:0).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointer);
        } catch (Exception e) {
            // Monitoring failures are logged and never stop the render from being created.
            RVLogger.w(TAG, e.getMessage());
        }
        // A new Handler on the shared render thread is made for each render. webView is either a
        // preloaded view or null.
        return new WVRenderImpl(this, context, (Page) parentNode, createParams, webView, new Handler(mRenderChannelThread.getLooper()));
    }

    @Override
    public Worker createWorker(Context context, Node parentNode, String workerId, String ua) {
        IPerformanceAndErrorTracker tracker = RVProxy.get(IPerformanceAndErrorTracker.class);
        tracker.sendPerfStageLog("Worker", "register worker");
        // Stores the user agent in a static field, so later preload work sees the UA of the most
        // recent worker request.
        PreloadScheduler.UA = ua;
        // Walks up from parentNode to the owning App; the sceneParams and launch-pointer steps
        // below skip their work when it is null.
        App app = parentNode.bubbleFindNode(App.class);
        try {
            TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build().setApp(app).setStage("workerStart").setStartParams(app.getStartParams()).setStatus(1).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointer);
            LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
            if(launchMonitorData != null) {
                launchMonitorData.addPoint("workerStart");
            }
        } catch (Exception e){
            RVLogger.w(TAG,e.getMessage());
        }

        boolean useJSC = TROrangeController.isUseJSC(app);
        Worker worker = null;
        // JSC is forced whenever the V8 library file is missing, whatever the remote switch says.
        if (!checkUCCore()) {
            useJSC = true;
        }

        // The JSC worker is built by reflection and may come back null; a null result falls
        // through to the JSI/V8 branch below.
        if (useJSC) {
            worker = createJSCWorker(app, ua, workerId);
        }

        // Recorded before the fallback runs, so "V8" is reported for both JSI and V8 workers, and
        // also when JSC creation failed.
        RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, "JSEngineType", useJSC && worker != null ? "JSC" : "V8");

        if (!useJSC || worker == null) {
            boolean forceUseV8Worker = TROrangeController.needForceUseV8Worker(app);
            boolean enableJSIWorker = TROrangeController.enableJSIWorkerByAppIdAndTemplateId(app);
            boolean enableWorkerAB = TROrangeController.enableWorkerAB() == 2;
            boolean isAppInJSIWorkerBlackList = TROrangeController.isAppInJSIWorkerBlackList(app);
            // JSI is used only when it is enabled for this app or template, V8 is not forced, the
            // worker AB value is not 2 and the app is not blacklisted. Any single failing
            // condition selects V8; for example, enableWorkerAB returning 2 picks V8 even when JSI
            // is enabled.
            if (enableJSIWorker && !forceUseV8Worker && !enableWorkerAB && !isAppInJSIWorkerBlackList) {
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "register worker ,use jsi worker");

                worker = createJSIWorker(app, ua, workerId);
            }
            else {
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "register worker ,use v8 worker , forceUseV8Worker = " + forceUseV8Worker);
                worker = createV8Worker(app, ua, workerId);
            }
        }

        // Remembered so that onDestroy can destroy it.
        mWorker = worker;


        Bundle sceneParams = null;
        if (app != null) {
            sceneParams = app.getSceneParams();
        }
        // The workerAppxLoaded stage is marked in three places: a committed launch pointer, the
        // sub monitor data and a boolean in the app's scene params. This happens right after the
        // worker object is created, while steps posted to the worker thread may still be pending.
        if (app != null) {
            TriverLaunchPointer triverLaunchPointer = TriverLaunchPointer.build().setApp(app).setStage("workerAppxLoaded").setStatus(1).setStartParams(app.getStartParams()).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(triverLaunchPointer);
        }
        LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
        if(launchMonitorData != null) {
            launchMonitorData.addPoint("workerAppxLoaded");
        }
        if(sceneParams != null) {
            sceneParams.putBoolean("workerAppxLoaded", true);
        }
        RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(app, "frameworkLoaded");
        return worker;
    }


    @Override
    protected void onDestroy() {
        // The worker is destroyed before the base teardown, and the render thread is stopped after
        // it.
        if (mWorker != null) {
            mWorker.destroy();
        }
        super.onDestroy();
        try {
            // quitSafely exists from API 18 on and lets messages that are already due run before
            // stopping; on older releases quit drops all pending messages.
            if (Build.VERSION.SDK_INT >= 18) {
                mRenderChannelThread.quitSafely();
            } else {
                mRenderChannelThread.quit();
            }
        } catch (Throwable e) {
            RVLogger.e("mRenderChannelThread quit error", e);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private TRV8Worker createV8Worker(final App app, String ua, final String workerId) {
        final TRV8Worker triverWV8Worker;
        // A start token of -1 is used for the preload lookup when there is no app.
        final long startToken = app != null ? app.getStartToken() : -1;
        // Debug control panel apps never take a preloaded worker; a new one is always built for
        // them.
        if (!TRiverUtils.isDebugControlPanelApp(app)) {
            triverWV8Worker = PreloadScheduler.getInstance().getAndRemoveReadyResult(startToken, TRV8Worker.class);
        } else {
            triverWV8Worker = null;
        }
        TRV8Worker finalTriverWV8Worker;
        if (triverWV8Worker == null) {
            RVLogger.e("TRV8Worker preLoad miss");
            RVLogger.printPerformanceLog("V8Worker", "V8Worker preload miss");
            AppModel appModel = app.getData(AppModel.class);
            List plugins = null;
            // Plugins are passed only when the list is non-empty; an empty or missing list becomes
            // null.
            if (appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null && appModel.getAppInfoModel().getPlugins().size() > 0) {
                plugins = appModel.getAppInfoModel().getPlugins();
            }
            finalTriverWV8Worker = new TRV8Worker(app, ua, plugins, null, null);
        } else {
            finalTriverWV8Worker = triverWV8Worker;
            RVLogger.e("TRV8Worker preLoad hit");
            RVLogger.printPerformanceLog("V8Worker", "V8Worker preload hit");
        }
        // A preloaded worker with code preload enabled needs only the render-ready signal; any
        // other worker runs the full startup sequence. Both cases post their steps to the worker's
        // own handler, so they run on the worker thread and not on the caller's thread.
        if (finalTriverWV8Worker.isPreload() && TROrangeController.enableWorkerCodePreload()) {
            finalTriverWV8Worker.getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    finalTriverWV8Worker.setRenderReady();
                }
            });
        }else {
            finalTriverWV8Worker.getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Two startup orders sit behind a switch. With the switch on, the worker id
                    // and render-ready are set before the bridge-ready call, and no startup params
                    // are injected here. With it off, bridge-ready comes first, then the params,
                    // the id, render-ready and the inject-and-push step.
                    if (TROrangeController.enableV8WorkerFix()) {
                        finalTriverWV8Worker.setWorkerId(workerId);
                        finalTriverWV8Worker.setRenderReady();
                        finalTriverWV8Worker.AlipayJSBridgeReady();
                        RVLogger.e("TRiver Use TRV8Worker");
                    } else {
                        finalTriverWV8Worker.AlipayJSBridgeReady();

                        finalTriverWV8Worker.setStartupParams(app.getStartParams());
                        finalTriverWV8Worker.setWorkerId(workerId);
                        finalTriverWV8Worker.setRenderReady();
                        finalTriverWV8Worker.tryToInjectStartupParamsAndPushWorker();
                        RVLogger.e("TRiver Use TRV8Worker");
                    }
                }
            });
        }
        return finalTriverWV8Worker;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private TRVJSIWorker createJSIWorker(final App app, final String ua, final String workerId) {
        final TRVJSIWorker triverWVJSIWorker;
        final TRVJSIWorker finalTriverWVJSIWorker;
        final long startToken = app != null ? app.getStartToken() : -1;
        if (!TRiverUtils.isDebugControlPanelApp(app)) {
            triverWVJSIWorker = PreloadScheduler.getInstance().getAndRemoveReadyResult(startToken, TRVJSIWorker.class);
        } else {
            triverWVJSIWorker = null;
        }
        // The plugin list is read before it is known whether the preload will be used; it is only
        // passed on when a new worker is built.
        AppModel appModel = app.getData(AppModel.class);
        List plugins = null;
        if (appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null && appModel.getAppInfoModel().getPlugins().size() > 0) {
            plugins = appModel.getAppInfoModel().getPlugins();
        }
        // A preloaded worker is reused only while it still reports isPreload; it then only gets
        // setRenderReady on its handler thread.
        if (triverWVJSIWorker != null && triverWVJSIWorker.isPreload()) {
            finalTriverWVJSIWorker = triverWVJSIWorker;
            finalTriverWVJSIWorker.getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    finalTriverWVJSIWorker.setRenderReady();
                }
            });
        } else {
            // A new JSI worker is set up synchronously on the calling thread, unlike the V8 path,
            // which posts its startup steps.
            finalTriverWVJSIWorker = new TRVJSIWorker(app, ua, plugins, null, null);
            finalTriverWVJSIWorker.setWorkerId(workerId);
            finalTriverWVJSIWorker.AlipayJSBridgeReady();
            finalTriverWVJSIWorker.setRenderReady();
        }
        // A preloaded result that no longer reports isPreload is not returned, so it is scheduled
        // for destruction instead of being left alive.
        if (triverWVJSIWorker != null && !triverWVJSIWorker.isPreload()) {
            destoryCanNotUseWorker(triverWVJSIWorker);
        }
        // Reference equality holds only on a preload hit, which is reported by a toast in debug
        // builds.
        if (triverWVJSIWorker == finalTriverWVJSIWorker) {
            TRiverUtils.toastInDebug("JSI Worker 预启动命中");
        }

        return finalTriverWVJSIWorker;
    }

    /**
     * Destroys the worker ten seconds later on the main thread; an exception from destroy is
     * printed and swallowed.
     */
    private void destoryCanNotUseWorker(final TRVJSIWorker triverWVJSIWorker) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (triverWVJSIWorker != null) {
                        triverWVJSIWorker.destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10000);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private Worker createJSCWorker(App app, String ua, String workerId) {
        Worker triverJSCWorker = null;
        try {
            // Loaded by class name at run time. If the class is absent or construction throws, the
            // error is logged and null is returned. If a later setup call throws, the partly
            // configured worker is still returned.
            Class clazz = Class.forName("com.alibaba.triver.jscworker.JSCWorker");
            Constructor con = clazz.getConstructor(App.class, String.class);
            triverJSCWorker = (Worker) con.newInstance(app, ua);

            triverJSCWorker.setStartupParams(app.getStartParams());
            triverJSCWorker.setWorkerId(workerId);
            triverJSCWorker.setRenderReady();
            triverJSCWorker.tryToInjectStartupParamsAndPushWorker();
            RVLogger.e("TRiver Use JSCWorker");
        } catch (Throwable t) {
            RVLogger.w(Log.getStackTraceString(t));
        }
        return triverJSCWorker;
    }

    /**
     * Returns true only when the V8 library path from WVCore names an existing file. Any throwable
     * yields false, for example the NullPointerException that new File throws for a null path.
     */
    private boolean checkUCCore() {
        boolean ret = false;
        try {
            String coreSo = WVCore.getInstance().getV8SoPath();
            File f = new File(coreSo);
            ret = f.exists();
        } catch (Throwable e) {
        }

        return ret;
    }

    /**
     * Compares the preload's appx deploy version with the appx model held in memory. When either
     * of them is absent the result is false, so a missing in-memory model counts as a mismatch.
     */
    private boolean checkPreloadRenderAppxVersionIsMatch(RenderPreloadResource renderPreloadResource) {
        String appxVersion = "";
        AppModel appModel = AppxLoadUtils.getAppxModelFromRAM();
        if (appModel != null && renderPreloadResource != null) {
            appxVersion = appModel.getAppInfoModel().getVersion();
            return TextUtils.equals(renderPreloadResource.getAppxDepolyVersion(), appxVersion);
        }
        return false;
    }

    /**
     * 应用模板版本和预渲染的模板版本是否匹配
     */
    private boolean checkTemplateConfigIsMatch(RenderPreloadResource renderPreloadResource, App page){
        if(page != null && renderPreloadResource != null) {
            AppModel appModel = page.getData(AppModel.class);
            if (appModel == null || appModel.getAppInfoModel() == null) {
                return false;
            }
            TemplateConfigModel templateConfigModel = appModel.getAppInfoModel().getTemplateConfig();
            if(templateConfigModel == null) {
                return false;
            }
            String appTemplateVersion = templateConfigModel.getTemplateVersion();
            String renderPreloadResourceTemplateVersion = renderPreloadResource.getTemplateVerion();
            // A null app template version counts as a mismatch even if the preload's version is
            // also null. For example, "2" against "2" matches, while null against null does not.
            if (appTemplateVersion != null) {
                return appTemplateVersion.equals(renderPreloadResourceTemplateVersion);
            }
        }
        return false;
    }

    private WMLTRWebView createRenderForShop(Page page, boolean hasSnapShot){
        if (TRiverUtils.isDebugControlPanelApp(page.getApp())) {
            return null;
        }
        if (page.getApp() != null) {
            page.getApp().getStartToken();
        }
        WMLTRWebView webView = null;
        // A snapshot takes priority over the preload: only a miss point is recorded and null is
        // returned.
        if (hasSnapShot) {
            //snapshot for webView
            addRenderPreloadMissPointBySnapshotEnable(page);
        } else if (CommonUtils.isRrenderPreloadVHost(CommonUtils.getVhost(page.getApp()))) {
            // The preload is detached from the page before any check, so each page consumes it
            // once, whether it is then used or released.
            RenderPreloadResource preloadResource = page.getData(RenderPreloadResource.class);
            page.setData(RenderPreloadResource.class, null);
            if(preloadResource != null) {
                // Checks run in order: appx version, then shop app, then template version, the
                // last only for template-rendered views. A non-shop app with a matching appx
                // leaves webView null without recording a miss point.
                if(checkPreloadRenderAppxVersionIsMatch(preloadResource)) {
                    if(TRiverUrlUtils.isShop(page.getApp())) {
                        if(preloadResource.getWebView().isTemplateRender()) {
                            if (checkTemplateConfigIsMatch(preloadResource, page.getApp())) {
                                webView = preloadResource.getWebView();
                            } else {
                                addRenderPreloadMissPointByTemplateVersionMiss(page);
                            }
                        } else {
                            webView = preloadResource.getWebView();
                        }
                    }
                }else {
                    addRenderPreloadMissPointByAppXMiss(page);
                }
            }
            // Every miss, including a null preload, schedules a release;
            // destroyRenderPreloadResource ignores null.
            if (null != webView) {
                addRenderPreloadHitMonitor(page, preloadResource.getWebView().isTemplateRender());
            } else {
                destroyRenderPreloadResource(preloadResource);
                RVLogger.e("Render", "Webview preLoad miss");
            }
        } else {
            RVLogger.e("Render", "preload switch disable");
        }
        return webView;
    }

    /**
     * Releases the missed resource ten seconds later on the main thread; an exception while
     * scheduling is printed and swallowed.
     */
    private void destroyRenderPreloadResource(RenderPreloadResource preloadResource) {
        try {
            if (preloadResource != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RVLogger.e("Render", "release missed webview");
                        preloadResource.releaseResource();
                    }
                }, 10000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as the shop path, but reads BasicMiniAppRenderPreloadResource and
     * checks only the appx version, so a hit always reports template render as false.
     */
    private WMLTRWebView createRenderForCommon(Page page, boolean hasSnapShot) {
        if (TRiverUtils.isDebugControlPanelApp(page.getApp())) {
            return null;
        }
        if (page.getApp() != null) {
            page.getApp().getStartToken();
        }
        WMLTRWebView webView = null;
        if (hasSnapShot) {
            //snapshot for webView
            addRenderPreloadMissPointBySnapshotEnable(page);
        } else if (CommonUtils.isRrenderPreloadVHost(CommonUtils.getVhost(page.getApp()))) {
            RenderPreloadResource preloadResource = page.getData(BasicMiniAppRenderPreloadResource.class);
            page.setData(BasicMiniAppRenderPreloadResource.class, null);
            if(preloadResource != null) {
                if(checkPreloadRenderAppxVersionIsMatch(preloadResource)) {
                    webView = preloadResource.getWebView();
                }else {
                    addRenderPreloadMissPointByAppXMiss(page);
                }
            }
            if (null != webView) {
                addRenderPreloadHitMonitor(page, false);
            } else {
                destroyRenderPreloadResource(preloadResource);
                RVLogger.e("Render", "Webview preLoad miss");
            }
        } else {
            RVLogger.e("Render", "preload switch disable");
        }
        return webView;
    }

    /**
     * Each miss helper adds one named point to the page's launch monitor data when that data
     * exists, and logs the reason.
     */
    private void addRenderPreloadMissPointByAppXMiss(Page page) {
        RVLogger.e("Render", "Preload Render APPX version do not match the appx version in memory.");
        LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(page);
        if(launchMonitorData != null) {
            launchMonitorData.addPoint("renderPreloadAppxMiss");
        }
    }

    /**
     * A hit is logged locally and remotely, shown as a toast on the main thread in debug APKs, and
     * recorded as renderPreloadHit, plus templateSnapshotLoad for template renders. Any exception
     * in the monitoring is only logged.
     */
    private void addRenderPreloadHitMonitor(Page page, boolean isTemplateRender) {
        RVLogger.e("Render", "Webview preLoad hit");
        RVLogger.printPerformanceLog("Render", "Render preload 命中");
        RemoteLogUtils.remoteEventLog("Triver/Render",
                null,
                "RenderPreloadHit",
                null,
                page);
        try {
            // Hit Monitor
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            if (context != null && com.alibaba.triver.kit.api.utils.CommonUtils.isApkDebug(context)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "命中 Render预启", Toast.LENGTH_LONG).show();
                    }
                });
            }
            if (page != null) {
                LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(page);
                if (launchMonitorData != null) {
                    launchMonitorData.addPoint("renderPreloadHit");
                }
                if (isTemplateRender && launchMonitorData != null) {
                    launchMonitorData.addPoint("templateSnapshotLoad");
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "snapshot hit monitor error!");
        }
    }

    /**
     * Records that an existing snapshot kept the preloaded WebView from being reused.
     */
    private void addRenderPreloadMissPointBySnapshotEnable(Page page) {
        LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(page);
        if(launchMonitorData != null) {
            launchMonitorData.addPoint("renderPreloadSnapshotMiss");
        }
        RVLogger.e("Render", "snapshot enable , will not use preload webView");
    }

    /**
     * Records that the template version of the preload did not match the app's template version.
     */
    private void addRenderPreloadMissPointByTemplateVersionMiss(Page page) {
        LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(page);
        if(launchMonitorData != null) {
            launchMonitorData.addPoint("renderPreloadTemplateVersionMiss");
        }
        RVLogger.e("Render", "template version miss , will not use preload webView");
    }
}
