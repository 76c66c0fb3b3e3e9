/*
 * Acts as the web view client for a mini-app page render. It filters navigations, answers resource
 * requests from the app's packages instead of the network, and records launch and render metrics
 * when a page finishes or fails. Both navigation checks and resource loading go through the page
 * passed to the constructor. The render's view reports whether the web view is in its preload
 * state, and that state switches several request branches. A request passes through preload
 * shortcuts, optional content rewriting, a package lookup, a local file fallback and finally the
 * superclass.
 */
package com.alibaba.triver.triver_render.render;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.ui.loading.SplashUtils;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.mtop.monitor.RVCountDispatcher;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.snapshot.RVSnapshotUtils;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.kit.api.utils.SystemInfoUtil;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.wireless.belrevia.Dog;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds one page and its render for the whole life of the client; both are read by every callback,
 * so they must be set before the web view starts loading.
 */
class WVWebViewClient extends WVUCWebViewClient {

    /**
     * Used as a response header key that marks a resource whose bytes already carry the appended
     * bridge-ready script, so the script is appended only once per resource object.
     */
    public static final String ALIPAY_JS_BRIDGE_READY_FLAG = "alipayJsBridgeReadyJsInject";
    /**
     * Compared with equals, so only this exact URL, with no query or fragment, gets the
     * bridge-ready script.
     */
    public static final String INDEX_JS_URL = "https://hybrid.miniapp.taobao.com/index.js";
    private static final String TAG = "WVWebViewClient";
    /**
     * Event names passed to the flow log when an answered request ends and when a page ends.
     */
    public static final String MONITOR_REQUEST_FINISH = "REQUEST_FINISH";
    public static final String MONITOR_PAGE_FINISH = "PAGE_FINISH";

    /**
     * The page supplies the app, its id, the page URI and start parameters for permission checks,
     * resource loading and monitoring.
     */
    private Page mPage;
    /**
     * The render's view decides preload state and the already-loaded plugin set, and a
     * BaseRenderImpl render also receives the finished status.
     */
    private Render mRender;

    static {
        Dog.watch(332, "com.taobao.android:triver_render");
    }

    public WVWebViewClient(Context context, Page page, Render render) {
        super(context);
        this.mPage = page;
        this.mRender = render;
    }

    /**
     * Returns true to stop the web view from loading the URL itself. Non-web schemes are first
     * handed to the system as an intent, then every URL that reaches the permission check must
     * pass it, or it is blocked.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        String scheme = uri.getScheme();
        // For a scheme such as "tel", the URL is parsed as an intent URI and started as an
        // activity; only a successful start returns here, otherwise the URL falls through to the
        // permission check.
        if (!"https".equals(scheme) && !"http".equals(scheme)) {        //非网页scheme，调intent处理
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector leaves only implicit browsable resolution,
                // so the parsed URL cannot target a chosen activity directly.
                intent.setComponent(null);
                intent.setSelector(null);
                if (view.getContext() != null) {
                    view.getContext().startActivity(intent);
                    return true;
                }
            } catch (Throwable e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
        }

        //check url
        ApiPermissionCheckResult result;
        // Without the authentication proxy or an app the result is DENY, so every URL that reaches
        // this check is blocked in that case.
        if (RVProxy.get(AuthenticationProxy.class) != null && mPage.getApp() != null) {
            result = RVProxy.get(AuthenticationProxy.class).interceptUrlForTiny(url, mPage.getApp() != null ? mPage.getApp().getAppId() : "", mPage, false);
        } else {
            result = ApiPermissionCheckResult.DENY;
        }
        // A null or failed result returns true, which cancels the navigation rather than letting
        // the superclass decide.
        if (result == null || !result.isSuccess()) {
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Builds the response from the first branch that yields a resource. Returning null lets the
     * web view fetch the URL over the network itself. Each call counts a subtype 1 resource event
     * when the page has an app.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        //record request count
        if (mPage != null && mPage.getApp() != null) {
            RVCountDispatcher.ResourceEvent resourceEvent = new RVCountDispatcher.ResourceEvent();
            resourceEvent.subtype = 1;
            RVProxy.get(RVCountDispatcher.class).dispatch(resourceEvent);
        }

        String pageUrl = "";
        String requestUrl =  request.getUrl() != null ? request.getUrl().toString() : "";
        //如果请求url包含af-appx.min.css，并且webview为预加载状态，则直接交给webview去下载和解析
        if (requestUrl.indexOf("af-appx.min.css") >= 0 && currentWebViewIsPreload()) {
            return null;
        }

        //如果请求url包含af-appx.min.js，并且webview为预加载状态，则直接交给webview去下载和解析
        if (requestUrl.indexOf("af-appx.min.js") >= 0 && currentWebViewIsPreload()) {
            return null;
        }

        //如果请求url包含templateSnapshot.js，并且webview为预加载状态，则直接交给webview去下载和解析
        if (requestUrl.indexOf("templateSnapshot.js") >= 0 && currentWebViewIsPreload()) {
            return null;
        }

        //如果该插件资源已加载过，并且webview为预加载状态，则返回一段空脚本
        if (hasAlreadyLoadedThisPlugin(requestUrl) && currentWebViewIsPreload()) {
            ByteArrayInputStream inputStream = new ByteArrayInputStream("//This plugin resource has already execute.\n".getBytes());
            WebResourceResponse response = new WebResourceResponse("application/javascript", "utf-8", inputStream);
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Access-Control-Allow-Origin", "*");
            headers.put("Cache-Control", "no-cache");
            response.setResponseHeaders(headers);
            return response;
        }

        Resource resource = null;
        //店铺：框架JS合并componentJs
        if (mPage != null && mPage.getApp() != null && TRiverUrlUtils.isShop(mPage.getApp())) {
            if (requestUrl.startsWith("https://appx/af-appx.min.js")) {
                byte[] componentJs = getComponentJsData();
                ResourceQuery query = ResourceQuery.asUrl("https://appx/af-appx.min.js");
                resource = GlobalPackagePool.getInstance().get(query);
                // If the pooled script is missing, empty or already merged, resource is reset to
                // null and the normal loader below runs. For example, framework bytes of length
                // 100 plus component bytes of length 20 give one 120-byte script.
                if (resource != null && resource.getBytes().length > 0 && (resource.getHeaders() == null || !resource.getHeaders().containsKey("componentJS"))) {
                    byte[] data = mergeByteArray(resource.getBytes(), componentJs);
                    if (data != null && data.length > 0) {
                        resource.setBytes(data);
                        resource.addHeader("componentJS", "true");
                    } else {
                        resource = null;
                    }
                } else {
                    resource = null;
                }
            }
        }
        try {
            //将tsr数据注入到templateSnapshot.js中
            if (requestUrl.indexOf("hybrid.miniapp.taobao.com/templateSnapshot.js") > 0 && !currentWebViewIsPreload()) {
                final boolean enableTemplateJs = TROrangeController.enableTemplateJs();
                if (!enableTemplateJs) {
                    return null;
                }
                //从资源请求tsr.js
                resource = ExtensionPoint.as(ResourceLoadPoint.class).node(mPage).create().load(ResourceLoadContext.newBuilder()
                        .originUrl(requestUrl)
                        .build());

                //修改模板内容
                String tsr = WVRenderImpl.getTSRData(mPage);
                // With empty data, the loaded script is kept in resource and goes through the
                // shared response path below without injection.
                if (!TextUtils.isEmpty(tsr)) {
                    //移除super拉屏，以显示模版
                    if (mPage != null && mPage.getApp() != null && mPage.getApp().getAppContext() != null && mPage.getApp().getAppContext().getSplashView() != null) {
                        SplashView splashView = mPage.getApp().getAppContext().getSplashView();
                        // Closing the splash here lets the template render as soon as the script
                        // runs.
                        splashView.exit(null);
                    }

                    // With data "abc" the appended text is
                    // ";window.renderTemplateSnapshot({data:'abc',systemInfo:'…'});". The leading
                    // semicolon separates the call from the end of the loaded script.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(";");
                    stringBuilder.append("window.renderTemplateSnapshot({");
                    stringBuilder.append("data:'");
                    stringBuilder.append(tsr);
                    stringBuilder.append("',");
                    stringBuilder.append("systemInfo:'");
                    stringBuilder.append(SystemInfoUtil.getSystemInfoInner(mPage));
                    stringBuilder.append("'");
                    stringBuilder.append("});");
                    String string = IOUtils.read(resource.getStream()) + stringBuilder.toString();
                    final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(string.getBytes());
                    WebResourceResponse webResResp = new WebResourceResponse("application/javascript", "utf-8", byteArrayInputStream);
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Access-Control-Allow-Origin", "*");
                    headers.put("Cache-Control", "no-cache");
                    webResResp.setResponseHeaders(headers);
                    // Records the template render point on the sub-monitor data before answering.
                    LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(mPage);
                    if (launchMonitorData != null) {
                        launchMonitorData.addPoint("templateSnapshotRender");
                    }
                    return webResResp;
                }
            }
            //index.html 改为加载 templateSnapshot.html
            if (mPage != null && TROrangeController.enableNSR(mPage.getApp()) && !currentWebViewIsPreload() && requestUrl.indexOf("hybrid.miniapp.taobao.com/index.html") > 0) {
                resource = ExtensionPoint.as(ResourceLoadPoint.class).node(mPage).create().load(ResourceLoadContext.newBuilder()
                        .originUrl(requestUrl.replace("index.html", "templateSnapshot.html"))
                        .build());
                if (resource != null && mPage != null) {
                    LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(mPage);
                    if (launchMonitorData != null) {
                        launchMonitorData.addPoint("templateSnapshotLoad");
                    }
                }
            }
            // The generic loader runs for every request that no earlier branch resolved, including
            // a failed template page load.
            if (resource == null) {
                resource = ExtensionPoint.as(ResourceLoadPoint.class).node(mPage).create().load(ResourceLoadContext.newBuilder()
                        .originUrl(requestUrl)
                        .build());
            }

            // 注入 AlipayJSBridgeReady 事件
            if (resource != null && requestUrl.equals(INDEX_JS_URL) && currentWebViewIsPreload()) {
                if (resource.getHeaders() == null || !resource.getHeaders().containsKey(ALIPAY_JS_BRIDGE_READY_FLAG)) {
                    String jsCode = getAliPayJsBridgeReadyEventJsCode();
                    byte[] resultData = mergeByteArray(resource.getBytes(), jsCode.getBytes());
                    resource.setBytes(resultData);
                    resource.addHeader(ALIPAY_JS_BRIDGE_READY_FLAG, "true");
                }
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }

        //查不到资源
        if (!TextUtils.isEmpty(requestUrl) && (resource == null || resource.getBytes().length < 1) && (
            requestUrl.indexOf("https://appx/af-appx.min.js") >= 0 ||
            requestUrl.indexOf("hybrid.miniapp.taobao.com/index.html") >= 0 ||
            requestUrl.indexOf("hybrid.miniapp.taobao.com/index.js")>=0)){
            //没有找到资源
            String errorMessage = "页面资源丢失，页面白屏";

            Map<String, Object> extraMap = new HashMap<>();
            extraMap.put("resourceUrl", requestUrl);
            RVProxy.get(RVMonitor.class).error(mPage, "RV_PAGE_ABNORMAL", "-600003", errorMessage, new HashMap<String, String>(), extraMap);
        }

        //本地图片资源
        if (resource == null && request != null && request.getUrl() != null && !TextUtils.isEmpty(request.getUrl().toString()) && request.getUrl().toString().startsWith("https://resource/")) {
            try {
                String path = FileUtils.apUrlToFilePath(request.getUrl().toString());
                File localImageResource = new File(path);
                if (localImageResource.exists()) {
                    FileInputStream fileInputStream = new FileInputStream(localImageResource);
                    byte[] localImageData = IOUtils.readToByte(fileInputStream);
                    if (localImageData != null) {
                        resource = new OfflineResource(requestUrl, localImageData, "image/jpeg");
                    }
                }
            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }
        }

        //got resource
        if (resource != null) {
            RVLogger.d(TAG, "shouldInterceptRequest got resource: " + resource);
            WebResourceResponse webResResp = new WebResourceResponse(resource.getMimeType(), resource.getEncoding(), resource.getStream());
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Access-Control-Allow-Origin", "*");
            headers.put("Cache-Control", "no-cache");
            webResResp.setResponseHeaders(headers);
            try {
                Map<String, Object> extraMap = new HashMap<>();
                extraMap.put("from", "intercept");
                RVProxy.get(RVMonitor.class).flowLog(MONITOR_REQUEST_FINISH, "request finish: " + requestUrl, "Render", (mPage != null && mPage.getApp() != null) ? mPage.getApp().getAppId() : "", mPage != null ? mPage.getPageURI() : pageUrl, extraMap);
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
            return webResResp;
        }

        //got nothing
        WebResourceResponse response = super.shouldInterceptRequest(view, request);
        if (response != null) {
            try {
                RVProxy.get(RVMonitor.class).flowLog(MONITOR_REQUEST_FINISH, "request finish: " + requestUrl, "Render", (mPage != null && mPage.getApp() != null) ? mPage.getApp().getAppId() : "", mPage != null ? mPage.getPageURI() : pageUrl, null);
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
            return response;
        }

        return null;
    }



    /**
     * Runs the superclass first, then does snapshot-hit reporting, system-core bridge injection,
     * the back-perform status update and end-of-load logging.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This branch applies only when the app flags a snapshot hit or a template snapshot load.
        if (mPage != null && mPage.getApp() != null && (mPage.getApp().getBooleanValue("snapshotHit") || mPage.getApp().getBooleanValue("templateSnapshotLoad"))) {
            App app = mPage.getApp();
            if (app != null && app.getData(LaunchMonitorData.class) != null) {
                LaunchMonitorData launchMonitorData = app.getData(LaunchMonitorData.class);
                //如果没有打点uc_t2_time，则这里补一个打点上去
                if (launchMonitorData != null && !launchMonitorData.containsKey("uc_t2_time")) {
                    launchMonitorData.addPoint("uc_t2_time");
                }

                if (launchMonitorData != null && !launchMonitorData.containsKey("pageLoaded")) {
                    launchMonitorData.addPoint("pageLoaded");
                }
            }

            //监控关键阶段耗时
            if (RVSnapshotUtils.isHomePage(app, mPage.getPageURI())) {
                try {
                    //记录首页快照命中标志
                    LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(mPage);
                    if (launchMonitorData != null) {
                        launchMonitorData.addPoint("snapshotHit");
                    }
                    final boolean templateSnapshotLoad = mPage.getApp().getBooleanValue("templateSnapshotLoad");
                    if (templateSnapshotLoad && launchMonitorData != null) {
                        launchMonitorData.addPoint("templateSnapshotLoad");
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "snapshot hit monitor error!");
                }
            }

            // With the super splash, a splash still in LOADING is closed here, since a snapshot
            // page is already on screen.
            if (SplashUtils.useSuperSplash(mPage.getApp().getStartParams())) {
                final SplashView splashView = mPage.getApp().getAppContext() == null ? null : mPage.getApp().getAppContext().getSplashView();
                //super拉屏的情况下，如果拉屏还未消失，这里退出拉屏
                if (splashView != null && splashView.getStatus() == SplashView.Status.LOADING) {
                    splashView.exit(null);
                }
            }

            //快照命中时埋内部指标
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("[Snapshot]firstScreen", "firstScreen");
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("[Snapshot]firstScreenPaint", "firstScreenPaint");

            RemoteLogUtils.remoteEventLog("Triver/Render",
                    null, "[Snapshot]firstScreenPaint", null, mPage);
        }
        //使用系统内核时，需要注入js bridge
        if (view.getCurrentViewCoreType() == 2) {
            RVLogger.e("WVWebViewClient", "Using system core, inject");
            Map<String, String> injectIds = new HashMap<>();
            injectIds.put("startupParams", BundleUtils.toJSONObject(mPage.getStartParams()).toString());
            view.loadUrl("javascript:"+WVRenderUtils.loadJsBridge(injectIds, mPage, mPage.getRender().getRenderId()));
        }
        // Marks the render's back handling as finished so it knows the page load has completed.
        if (mRender != null && mRender instanceof BaseRenderImpl) {
            CommonBackPerform commonBackPerform = ((BaseRenderImpl) mRender).getBackPerform();
            if (commonBackPerform != null) {
                commonBackPerform.updatePageStatus(CommonBackPerform.FINISHED);
            }
        }

        // The page-finish flow log runs for every page, and a failure only logs an error.
        try {
            RVProxy.get(RVMonitor.class).flowLog(MONITOR_PAGE_FINISH, "Render create finish", "Render",
                    (mPage != null && mPage.getApp() != null) ? mPage.getApp().getAppId() : "", mPage != null ? mPage.getPageURI() : "", null);
        } catch (Exception e) {
            RVLogger.e(TAG, "first screen monitor error!");
        }
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "End render load url");
        RemoteLogUtils.remoteEventLog("Triver/Render", null, "EndLoadUrl", url, mPage);
    }

    /**
     * Each load error with an app commits a renderResourceFailedCount launch stage with status
     * 1.0. It also dispatches a subtype 2 resource event, the error counterpart of the subtype 1
     * count made per request.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (mPage != null && mPage.getApp() != null) {
            //stage
            TriverLaunchPointer pointer = TriverLaunchPointer.build().setPage(mPage)
                    .setStartParams(mPage.getApp().getStartParams()).setStage( "renderResourceFailedCount").setStatus(1.0).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
            //记录本地数据
            RVCountDispatcher.ResourceEvent resourceEvent = new RVCountDispatcher.ResourceEvent();
            resourceEvent.subtype = 2;
            RVProxy.get(RVCountDispatcher.class).dispatch(resourceEvent);
        }
    }

    /**
     * Returns the other array itself when one side is null, and a new empty array when both are
     * null. Otherwise it returns a new array holding byte1 followed by byte2, so [1,2] and [3]
     * give [1,2,3].
     */
    public static byte[] mergeByteArray(byte[] byte1, byte[] byte2) {
        byte[] mbyte;
        if (byte1 == null && byte2 != null) {
            return byte2;
        } else if (byte2 == null && byte1 != null) {
            return byte1;
        } else if (byte1 == null && byte2 == null) {
            return new byte[0];
        } else {
            mbyte = new byte[byte1.length + byte2.length];
            System.arraycopy(byte1, 0, mbyte, 0, byte1.length);
            System.arraycopy(byte2, 0, mbyte, byte1.length, byte2.length);
            return mbyte;
        }
    }

    /**
     * Only a WMLTRWebView can report preload; any other view type counts as not preloading.
     */
    public boolean currentWebViewIsPreload() {
        if (mRender.getView() instanceof WMLTRWebView) {
            return ((WMLTRWebView) mRender.getView()).isPreload();
        }
        return false;
    }

    /**
     * Matches the full request URL exactly against the view's set. A null URL, another view type
     * or a missing set all give false.
     */
    private boolean hasAlreadyLoadedThisPlugin(String requestUrl) {
        if (requestUrl == null) {
            return false;
        }
        if (mRender.getView() instanceof WMLTRWebView) {
            Set<String> alreadyLoadedPluginUrlSet = ((WMLTRWebView) mRender.getView()).getAlreadyLoadedPluginUrlSet();
            if (alreadyLoadedPluginUrlSet != null) {
                return alreadyLoadedPluginUrlSet.contains(requestUrl);
            }
        }
        return false;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

    }

    // 先去ap包里面找 componentJs 数据，如果没有，就读缓存，最后还没有，返回null
    private byte[] getComponentJsData() {
        byte[] componentJsData = null;
        URL url;
        String pageUrl;
        String componentJsUrl = null;
        try {
            //根据规则拼接ap包
            url = new URL(mPage.getPageURI());
            pageUrl = url.getHost();
            componentJsUrl = "https://" + pageUrl + "/renderComponents.js";
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        Resource cjsData = null;
        if (componentJsUrl != null) {
            cjsData = ExtensionPoint.as(ResourceLoadPoint.class).node(mPage).create().load(ResourceLoadContext.newBuilder()
                    .originUrl(componentJsUrl)
                    .build());
        }
        // Package bytes win when present. Otherwise the cached web view copy is used, and null is
        // returned when neither exists.
        if (cjsData != null) {
            componentJsData = cjsData.getBytes();
            if (componentJsData != null) {
                RVLogger.d("ComponentJs", "componentJs in pkg.");
                return componentJsData;
            }
        }
        // 再读缓存里面的
        String jsFromCache = ComponentJsCache.readComponentJsInWebViewResource();
        if (jsFromCache != null) {
            componentJsData = jsFromCache.getBytes();
        }
        RVLogger.d("ComponentJs", "componentJs not in pkg.");
        return componentJsData;

    }

    /**
     * The script creates a non-bubbling, non-cancelable AlipayJSBridgeReady event and dispatches
     * it on the document. It starts with a newline so it does not join the last line of the script
     * it is appended to.
     */
    private String getAliPayJsBridgeReadyEventJsCode() {
        return "\n" +
                "(function() {\n" +
                "    console.log(\"load AlipayJSBridge dispatchEvent AlipayJSBridgeReady start\")\n" +
                "\tvar l = document.createEvent('Events');\n" +
                "\tl.initEvent('AlipayJSBridgeReady', !1, !1);\n" +
                "\tdocument.dispatchEvent(l);\n" +
                "\tconsole.log(\"load AlipayJSBridge dispatchEvent AlipayJSBridgeReady end\")\n" +
                "})()";
    }
}
