/*
 * Prepares a hidden UC-engine web view for the mini-app renderer before it is needed, on a preload
 * scheduler thread. preLoad checks the engine and the process, then getRenderPreloadResource
 * checks the appx package and its version, reuses a ready cached result if there is one, or else
 * builds a view on the main thread. The worker thread waits on a latch that the page-finished
 * callback or an error path counts down. While the page loads, the custom client serves the page
 * HTML, template script and appx CSS/JS from the appx package, a cache or bundled assets. Each
 * early exit reports a numeric status through onFailed.
 */
package com.alibaba.triver.preload.impl.render;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;

import com.alibaba.ariver.app.NodeInstance;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.cache.NetworkResourceCache;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.network.HttpDownloader;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.VersionCompareUtils;
import com.alibaba.triver.preload.callback.PreloadPointCallback;
import com.alibaba.triver.preload.impl.appx.AppxLoadUtils;
import com.alibaba.triver.resource.TriverAppxResourcePackage;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.wireless.belrevia.Dog;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply getAppxJsResource and may override getRenderType, which labels every success
 * or failure report.
 */
public abstract class WVRenderPreLoadJob implements IPreloadJob<RenderPreloadResource>, PreloadPointCallback {
    /**
     * Zero means unset; getCostTime fills endTime on first use, so later calls return the same
     * duration.
     */
    private long startTime = 0L;
    private long endTime = 0L;

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
        Dog.watch(4, "com.taobao.android:triver");
    }

    @PreloadThreadType(ExecutorType.IDLE)
    @RunningAfterAppxJob(true)
    @Override
    public RenderPreloadResource preLoad(Map<String, Object> preparams, PreloadScheduler.PointType pointType) {
        RVLogger.e("WVRenderPreLoadJob preload start");
        try {
            // Status codes reported by this method and getRenderPreloadResource: 1 engine not
            // initialised, 2 UC SDK unsupported, 3 no appx package in memory, 4 no app or info
            // model, 5 appx version too low, 7 no application context, 8 view creation threw, 100
            // wait ended before the main-thread task set a code.
            if (TROrangeController.enableInitEngine()) {
                if (!Triver.isInitUCJSEngine()) {
                    onFailed(getCostTime(), 1);
                    return null;
                }
            } else {
                if (!WVUCWebView.getUCSDKSupport()) {
                    onFailed(getCostTime(), 2);
                    return null;
                }
            }
            // In a process whose name ends in "wml5", null is returned without any failure report.
            if (isARProcess()) {
                RVLogger.e("WVRenderPreLoadJob", "current process is wml5 , do not open preload render");
                return null;
            }
        } catch (Throwable t) {
            RVLogger.e("Render预启失败：" + t.getMessage());
        }
        return getRenderPreloadResource();
    }

    @Override
    public Class<RenderPreloadResource> getResultClazz() {
        return RenderPreloadResource.class;
    }

    /**
     * Returns a cached result, a newly built one, or null after calling onFailed; the calling
     * thread may block for up to six seconds.
     */
    public RenderPreloadResource getRenderPreloadResource() {
        final TriverAppxResourcePackage appxResourcePackage = AppxLoadUtils.getAppxPackageFromRAM();
        if (appxResourcePackage == null) {
            RVLogger.w("WVRenderPreLoadJob", "Appx package not found in global!");
            onFailed(getCostTime(), 3);
            return null;
        }
        if (appxResourcePackage.getAppModel() == null || appxResourcePackage.getAppModel().getAppInfoModel() == null) {
            RVLogger.e("WVRenderPreLoadJob", "Appx pkg appModel or appInfoModel is null");
            onFailed(getCostTime(), 4);
            return null;
        }
        // The developer version gates the build, while the plain version is the one stored on the
        // result.
        String appxDeployVersion = appxResourcePackage.getAppModel().getAppInfoModel().getDeveloperVersion();
        String appxVersion=appxResourcePackage.getAppModel().getAppInfoModel().getVersion();
        RVLogger.d("WVRenderPreLoadJob", "Appx package already in global!");
        try {
            // Only versions strictly above the fixed minimum continue; if the comparison throws,
            // it is logged and the build goes on.
            if (!VersionCompareUtils.aBiggerThanB(appxDeployVersion, "1.23.4.0")) {
                RVLogger.w("WVRenderPreLoadJob", "appx 不高于 1.23.4.0");
                onFailed(getCostTime(), 5);
                return null;
            }
        }catch (Throwable t){
            RVLogger.e("Render预启失败："+t.getMessage());
        }
        // The web view is created, loaded and destroyed only on the main looper, so every step
        // that touches it is posted through this handler.
        final Handler handler = new Handler(Looper.getMainLooper());
        //缓存预启资源获取
        try {
            // getAndRemoveReadyResult hands a ready result over once and removes it, so one
            // preloaded view is never given to two callers; the BasicMiniApp subclass looks up its
            // own result class.
            if (this instanceof BasicMiniAppRenderPreloadJob) {
                BasicMiniAppRenderPreloadResource resource = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1L, BasicMiniAppRenderPreloadResource.class);
                if (resource != null) {
                    RVLogger.d("WVRenderPreLoadJob", "preload resource reuse.");
                    return resource;
                }
            } else {
                RenderPreloadResource resource = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1L, RenderPreloadResource.class);
                if (resource != null) {
                    RVLogger.d("WVRenderPreLoadJob", "preload resource reuse.");
                    return resource;
                }
            }
        }catch (Throwable t){
            RVLogger.e("Render预启失败："+t.getMessage());
        }
        RenderPreloadResource result = null;
        // One-element array and wrapper object so the posted Runnable can store the view and a
        // status code that the waiting thread then reads.
        final WMLTRWebView[] webview = new WMLTRWebView[1];
        final ErrorCodeWrap errorCode = new ErrorCodeWrap();
        try {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // The same node id goes into the bridge token injected below and into the returned
            // resource, so the two stay paired.
            final long nodeId = NodeInstance.generateNodeId();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // With no application context the latch is counted down at once with code
                        // 7, so the worker does not wait the full timeout.
                        if (countDownLatch != null && RVProxy.get(RVEnvironmentService.class).getApplicationContext() != null) {
                            webview[0] = new WMLTRWebView(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                            webview[0].setWebViewClient(getPreloadWebViewClient(appxResourcePackage, countDownLatch));
                            webview[0].setPreload(true);
                            // The bridge script is injected before loadUrl so it is present when
                            // the page starts running; its placeholder becomes "bridge_token_"
                            // plus the node id, e.g. node 42 gives "bridge_token_42".
                            String preloadJS = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "h5_bridge_part1.js");
                            preloadJS = preloadJS.replace("{bridge_token}", "bridge_token_" + nodeId);
                            webview[0].injectJsEarly(preloadJS);
                            webview[0].loadUrl("https://hybrid.miniapp.taobao.com/index.html#pages/index/index");
                            // Records the view's user agent plus the engine suffix in a shared
                            // static field on the scheduler.
                            PreloadScheduler.UA = webview[0].getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
                        } else {
                            webview[0] = null;
                            errorCode.setCode(7);
                            if (countDownLatch != null) {
                                countDownLatch.countDown();
                            }
                        }
                    } catch (Throwable t) {
                        if (webview[0] != null) {
                            webview[0].destroy();
                            webview[0] = null;
                        }
                        errorCode.setCode(8);
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                    }
                }
            });
            // The await's return value is ignored: after a timeout a view that exists but has not
            // finished loading is still returned as a result.
            countDownLatch.await(6, TimeUnit.SECONDS);
            if (webview[0] == null) {
                // Even with a null slot, the destroy is posted behind the creation task on the
                // same main queue, so a view created after the timeout is still destroyed.
                releaseLater(handler, webview);
                onFailed(getCostTime(), errorCode.getCode());
                return null;
            }
            result = new RenderPreloadResource(webview[0], nodeId);
            result.setAppxDepolyVersion(appxVersion);
        } catch (Throwable t) {
            RVLogger.e("Render预启失败：" + t.getMessage());
            releaseLater(handler, webview);
            onFailed(getCostTime(), errorCode.getCode());
            return null;
        }
        RVLogger.e("WVRenderPreLoadJob", "Render preload success");
        return result;
    }

    /**
     * Joins a and b, with a first; e.g. lengths 3 and 2 give 5 bytes, b starting at index 3. If
     * one side is null the other array is returned itself, not a copy.
     */
    public static byte[] mergeByteArray(byte[] a, byte[] b) {
        if (a == null && b != null) {
            return b;
        }
        if (b == null && a != null) {
            return a;
        }
        // Both null gives an empty array rather than null.
        if (a == null && b == null) {
            return new byte[0];
        }
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    private static void releaseLater(Handler handler, final WMLTRWebView[] webview) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (webview[0] != null) {
                    webview[0].destroy();
                    webview[0] = null;
                }
            }
        });
    }

    /**
     * The client serves specific resources to the preloading page and counts the latch down when
     * the page finishes.
     */
    private WVUCWebViewClient getPreloadWebViewClient(final TriverAppxResourcePackage appxResourcePackage, final CountDownLatch countDownLatch) {
        return new WVUCWebViewClient(RVProxy.get(RVEnvironmentService.class).getApplicationContext()) {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest req) {
                WebResourceResponse response = null;
                if (req == null || req.getUrl() == null || TextUtils.isEmpty(req.getUrl().toString())) {
                    return response;
                }
                String url = req.getUrl().toString();
                // Order matters: any URL containing "index.js" gets null here before the later
                // checks, and this branch and the next two return directly without the
                // parent-client fallback.
                if (url.contains("index.js")) {
                    return null;
                } else if (url.contains("templateSnapshot.js")) {
                    return getTemplateJs();
                } else if (url.equals("https://hybrid.miniapp.taobao.com/index.html#pages/index/index")) {
                    try {
                        InputStream indexInputStream = getIndexHtmlInputStream(appxResourcePackage);
                        if (indexInputStream != null) {
                            response = new WebResourceResponse("text/html", "utf-8", indexInputStream);
                            Map<String, String> headers = new HashMap<>();
                            headers.put("Access-Control-Allow-Origin", "*");
                            headers.put("Cache-Control", "no-cache");
                            response.setResponseHeaders(headers);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return response;
                } else if (url.startsWith("https://appx/")) {
                    if (url.startsWith("https://appx/af-appx.min.css")) {
                        InputStream inputStream = getAppxCssResource(url, appxResourcePackage);
                        if (inputStream != null) {
                            response = new WebResourceResponse("text/css", "utf-8", inputStream);
                        }
                    } else if (url.startsWith("https://appx/af-appx.min.js")) {
                        InputStream inputStream = getAppxJsResource(url, appxResourcePackage);
                        if (inputStream != null) {
                            response = new WebResourceResponse("application/javascript", "utf-8", inputStream);
                        }

                    }
                }
                if (response != null) {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Access-Control-Allow-Origin", "*");
                    headers.put("Cache-Control", "no-cache");
                    response.setResponseHeaders(headers);
                } else {
                    // Falling back to the parent client keeps the normal ZenlaRex handling for
                    // every request not served above.
                    response = super.shouldInterceptRequest(view, req);
                }
                return response;
            }

            // Counting down here releases the waiting worker as soon as the page has loaded.
            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                RVLogger.e("WVRenderPreLoadJob", "onPageFinish : " + s);
                try {
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * Prefers the cached template script; on a miss it downloads from the configured URL, and this
     * method does not write the download back to the cache. Null means no configured URL or no
     * content, and the page then gets no script from the interceptor.
     */
    public WebResourceResponse getTemplateJs() {
        String templateJs = NetworkResourceCache.getInstance("tr_template_file_cache").getCache("template_snapshot_js_file");
        if (templateJs == null) {
            String url = TROrangeController.getShopTemplateJsUrl();
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            templateJs = HttpDownloader.download(url);
        }
        if (templateJs == null) {
            return null;
        }
        // getBytes uses the platform default charset, which on Android is UTF-8, matching the
        // declared encoding.
        ByteArrayInputStream stream = new ByteArrayInputStream(templateJs.getBytes());
        WebResourceResponse response = new WebResourceResponse("application/javascript", "utf-8", stream);
        Map<String, String> headers = new HashMap<>();
        headers.put("Access-Control-Allow-Origin", "*");
        headers.put("Cache-Control", "no-cache");
        response.setResponseHeaders(headers);
        return response;
    }

    /**
     * Looks up the full request URL in the appx package and uses the bundled "af-appx.min.css"
     * asset only when that finds nothing; an asset open failure gives null.
     */
    public InputStream getAppxCssResource(String url, AppxResourcePackage appxResourcePackage) {
        InputStream inputStream = null;

        Resource resource = null;
        if (appxResourcePackage != null) {
            resource = appxResourcePackage.get(new ResourceQuery(url));
        }
        if (resource != null) {
            return resource.getStream();
        }
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        try {
            inputStream = context.getResources().getAssets().open("af-appx.min.css");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * Null when the process name is unknown or does not end in "wml5".
     */
    protected boolean isARProcess() {
        String process = ProcessUtils.getProcessName();
        return process != null && process.endsWith("wml5");
    }

    protected boolean isMainProcess() {
        return Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }

    /**
     * A package lookup of the fixed appx index path is tried first; a null package or a missing
     * entry falls back to the bundled asset.
     */
    public InputStream getIndexHtmlInputStream(TriverAppxResourcePackage appxResourcePackage) {
        Resource resource = null;
        InputStream indexInputStream = null;
        if (appxResourcePackage == null) {
            indexInputStream = getLocalIndexHtmlStream();
        } else {
            resource = appxResourcePackage.get(new ResourceQuery("https://appx/index.html"));
            if (resource != null) {
                indexInputStream = resource.getStream();
            } else {
                indexInputStream = getLocalIndexHtmlStream();
            }
        }
        return indexInputStream;
    }

    /**
     * Any failure to open the asset is printed and gives null.
     */
    private InputStream getLocalIndexHtmlStream() {
        InputStream inputStream = null;
        try {
            inputStream = RVProxy.get(RVEnvironmentService.class).getApplicationContext().getResources().getAssets().open("index.html");
        } catch (Exception e) {
            e.printStackTrace();

        }
        return inputStream;
    }


    /**
     * Supplies the appx script stream for request URLs starting with the appx JS prefix; a null
     * return leaves that request to the parent client.
     */
    public abstract InputStream getAppxJsResource(String url, AppxResourcePackage appxResourcePackage);

    public String getRenderType() {
        return "WVRender";
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Example: start 1000 and no end set, called at 1250, sets end to 1250 and returns 250; if
     * start was never set, the result is the full current epoch time.
     */
    public long getCostTime() {
        if (getEndTime() == 0) {
            setEndTime(System.currentTimeMillis());
        }
        return getEndTime() - getStartTime();
    }

    /**
     * Success and failure both build a pointer with status 1.0; success passes 0 as the code.
     */
    @Override
    public void onSuccess(long stageCost) {
        TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setStatus(1.0).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(launchPointer, getRenderType(), true, stageCost, 0);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", getRenderType() + " render preload success , costTime = :" + stageCost);
    }

    /**
     * The status passed here is one of the codes listed in preLoad and appears in both the metric
     * and the log text.
     */
    @Override
    public void onFailed(long stageCost, int status) {
        TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setStatus(1.0).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(launchPointer, getRenderType(), false, stageCost, status);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", getRenderType() + " render preload failed ,code =  " + status);
    }

    /**
     * Mutable holder so the main-thread task can set a code that the worker thread reads after the
     * latch.
     */
    private static class ErrorCodeWrap {
        /**
         * 100 remains when the wait ends before the main-thread task sets a code, such as a
         * timeout before the view was created.
         */
        private int code = 100;

        static {
            Dog.watch(4, "com.taobao.android:triver");
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
