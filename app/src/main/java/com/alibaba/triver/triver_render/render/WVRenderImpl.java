/*
 * Builds and drives the web view that renders one mini-app page. The constructor picks or
 * configures that web view (a new embedded view, a nested-scrolling one, a supplied preloaded one,
 * or a fresh one) and, when pull-down is enabled, wraps it in a refresh layout. init() installs
 * the chrome and web clients and the render bridge, then injects the bridge, plugin and flag
 * scripts. load() checks the URL permission before rendering it, or, for a preloaded index page,
 * steers the existing document with a hash update, a template snapshot and an index script tag.
 * mWebView, created once in the constructor, is the state every method shares; lifecycle calls go
 * to it and to every embedded view of the page context.
 */
package com.alibaba.triver.triver_render.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.webview.IAttachBottom;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.view.EmbedPageContext;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.ExitCallback;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.engine.api.embedview.EmbedViewProvider;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.preload.tsr.TSRResource;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.render.ITRRender;
import com.alibaba.triver.kit.api.utils.SystemInfoUtil;
import com.alibaba.triver.prefetch.mtop.ShopFetchCache;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.triver.triver_render.extension.PagePulldownPoint;
import com.alibaba.triver.triver_render.extension.RenderInitPoint;
import com.alibaba.triver.triver_render.performance.TRPageTracker;
import com.alibaba.triver.triver_render.utils.RenderUtils;
import com.alibaba.triver.triver_render.view.refresh.RefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverPullDownHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverSwipeRefreshLayout;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.uc.webview.export.WebSettings;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class WVRenderImpl extends BaseRenderImpl implements ITRRender {

    /**
     * Event names for the flow logs sent when construction, load() and the delayed destroy finish.
     */
    public static final String MONITOR_CREATE_RENDER_FINISH = "CREATE_RENDER_FINISH";
    public static final String MONITOR_LOAD_URL_FINISH = "LOAD_URL_FINISH";
    public static final String MONITOR_RENDER_DESTROY = "RENDER_DESTROY";

    private static final String TAG = "WVRenderImpl";

    /**
     * 模板快照js文件缓存相关的key
     */
    public static final String TEMPLATE_JS_FILE_NAMESPACE = "tr_template_file_cache";
    public static final String TEMPLATE_JS_KEY = "template_snapshot_js_file";
    public static final String TEMPLATE_JS_VERSION_KEY = "template_snapshot_js_file_version";

    /**
     * Script assembled in init() from the bridge code, the plugin list and the input flag; it
     * stays null when the view core type is 2.
     */
    private String finalJS = null;

    private Page mPage;
    /**
     * Taken from renderIdCounter; getRenderId returns it as a string and getPageId as an int.
     */
    private int mRenderId;
    private WMLWebView mWebView;
    private CreateParams mCreateParams;
    private RenderBridge mRenderBridge;
    /**
     * True when the web view reports core type 2; init() then skips all script injection, and
     * load() reports the flag in its flow log.
     */
    private boolean needDowngrade;
    private Activity mActivity;
    private Context mContext;
    /**
     * Non-null only when enableEmbedWeexPullDown is true; it then holds the web view's root view
     * and is what getView returns.
     */
    private ViewGroup refreshLayout;
    /**
     * Handed to WVChromeClientImpl in init(); the constructor requires it to be non-null.
     */
    private Handler mRenderChannelHandler;
    /**
     * True only when the embedInWeex start parameter is true and enablePullDown is true; it
     * decides both layout creation and the view returned by getView.
     */
    private final boolean enableEmbedWeexPullDown;
    /**
     * Shared by all instances and incremented before each use, so the ids start at 2.
     */
    private static AtomicInteger renderIdCounter;

    static {
        Dog.watch(332, "com.taobao.android:triver_render");
        renderIdCounter = new AtomicInteger(1);
    }

    /**
     * Resolves the page, registers the embed-view provider, decides pull-down support, and obtains
     * the web view. It then tags, instruments and, when needed, wraps that web view. mContext and
     * the refresh layout are set before the web view exists, because the layout must be ready for
     * the addView at the end.
     */
    public WVRenderImpl(RVEngine engine, Activity activity, DataNode node, CreateParams params,
                        WMLTRWebView webView, @NonNull Handler renderChannelHandler) {
        super(engine, activity, node, params);
        RVProxy.get(IPerformanceAndErrorTracker.class)
            .sendPerfStageLog("Render", "Start create render");
        mPage = (Page) node;
        mCreateParams = params;
        // addAndGet returns the incremented value: the counter starts at 1, so the first render
        // gets 2 and the next gets 3.
        mRenderId = renderIdCounter.addAndGet(1);

        // The application context, not the activity, is what the refresh layout, its header and
        // WVWebViewClient receive later.
        mContext = activity.getApplicationContext();
        // Installs a new WVEmbedViewProvider for every app except the one with this id, and also
        // when the page or its app is missing; the provider gets the start params, or null when
        // params is null.
        if (mPage == null || mPage.getApp() == null || !"68687029".equals(mPage.getApp().getAppId())) {
            Bundle startParams = params != null ? params.startParams : null;
            RVProxy.set(EmbedViewProvider.class, new WVEmbedViewProvider(startParams));
        }
        RemoteLogUtils.remoteEventLog("Triver/Render", null, "CreateRender", null, this.mPage);
        // With no start params, embedInWeex defaults to false and enablePullDown defaults to true.
        // When start params exist but lack the key, Bundle.getBoolean returns false. So a bundle
        // without "enablePullDown" disables the pull-down layout.
        boolean embedInWeex = mPage.getApp().getStartParams() != null ?
            mPage.getApp().getStartParams().getBoolean("embedInWeex") : false;
        boolean enablePullDown = mPage.getApp().getStartParams() != null ? mPage.getApp().getStartParams().getBoolean("enablePullDown")
            : true;
        enableEmbedWeexPullDown = embedInWeex && enablePullDown;

        mRenderChannelHandler = renderChannelHandler;

        // Unless the go-back event is switched off, back presses report afterProcess(false),
        // meaning this render did not consume them.
        if (!WVRenderUtils.closeGoBackEvent()) {
            setBackPerform(new CommonBackPerform(this) {
                @Override
                public void performBack(GoBackCallback callback) {
                    callback.afterProcess(false);
                }
            });
        }
        createRefreshLayout(enableEmbedWeexPullDown);

        // An embedded page always gets a newly built web view, even when one was passed in; a
        // supplied web view is reused only for non-embedded pages.
        if (mPage.getPageContext() instanceof EmbedPageContext) {
            Context openContext = mPage.getApp().getAppContext().getContext();
            if (embedInWeex) {
                // embed weex 使用支持嵌套滚动的WebView渲染
                mWebView = new WVNestedScrollingWebView(activity, mPage);
            } else {
                // A plain embedded view is sized to the container width and height from the create
                // params; the nested-scrolling variant keeps its own layout.
                mWebView = new WMLTRWebView(activity, mPage);
                View webRootView = mWebView._getRootView();
                int width = params.containerWidth;
                int height = params.containerHeight;
                webRootView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            }
            WebSettings uci = ((WMLTRWebView) mWebView).getSettings();
            uci.setJavaScriptEnabled(true);
            uci.setAppCacheEnabled(true);
            uci.setUseWideViewPort(true);
            uci.setDomStorageEnabled(true);
            uci.setSupportZoom(false);
            uci.setBuiltInZoomControls(false);
            // Overview mode is enabled only outside the embedInWeex case.
            if (embedInWeex) {
                // embed weex方案不需要此行代码
            } else {
                uci.setLoadWithOverviewMode(true);
            }
            ((WMLTRWebView) mWebView).setVerticalScrollBarEnabled(true);
            ((WMLTRWebView) mWebView).setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // A provisional client built on the app context's context; init() replaces it with
            // WVWebViewClient.
            mWebView.setWebViewClient(new WVUCWebViewClient(openContext));
        } else if (webView != null) {
            webView.setPage(mPage);
            webView.setOuterCtx(activity);
            mWebView = webView;
        } else {
            mWebView = new WMLTRWebView(activity, mPage);
        }

        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "End create render");
        RemoteLogUtils.remoteEventLog("Triver/Render", null, "CreateRenderEnd", null, this.mPage);
        mActivity = activity;
        try {
            RVProxy.get(RVMonitor.class).flowLog(
                MONITOR_CREATE_RENDER_FINISH,
                "Render create finish",
                "Render",
                null != mPage && null != mPage.getApp() ? mPage.getApp().getAppId() : "",
                null != mPage ? mPage.getPageURI() : "",
                null);
        } catch (Exception ignore) {
            //ignore
        }
        // Gives the root view a fixed resource id regardless of which of the three paths created
        // it.
        mWebView._getRootView().setId(R.id.triver_webview_id);
        // The performance delegate is attached only for a WVUCWebView whose page has an app, so
        // that TRPageTracker can report against that app.
        if (mWebView instanceof WVUCWebView) {
            Page mPage = this.mPage;
            if (mPage != null && mPage.getApp() != null) {
                WVUCWebView ucWebView = (WVUCWebView) mWebView;
                App app = mPage.getApp();
                ucWebView.setPerformanceDelegate(new TRPageTracker(app));
            }
        }
        // Registers the trace-debug extension for the app; any failure, including a missing
        // service, is logged at debug level and does not stop construction.
        try {
            RVExtensionService extensionService = RVProxy.get(RVExtensionService.class);
            ExtensionManager extensionManager = extensionService.getExtensionManager();
            if (extensionManager != null && mPage != null) {
                extensionManager.registerExtensionByPoint(mPage.getApp(), TraceDebugPoint.class,
                    ExtensionPoint.as(TraceDebugPoint.class).create());
            }
        } catch (Throwable e) {
            RVLogger.d(TAG, e.getMessage());
        }

        // The root view fills the refresh layout; getView returns the layout in this case, so the
        // web view is shown through it.
        if (enableEmbedWeexPullDown) {
            if (refreshLayout != null) {
                refreshLayout.addView(mWebView._getRootView(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ));
            }
        }
    }

    /**
     * Creates the layout only when enable is true; otherwise refreshLayout stays null. Only
     * pull-to-refresh is turned on, with a pull distance of 30 and a refresh distance of 350 in
     * the layout's own units.
     */
    private void createRefreshLayout(boolean enable) {
        if (enable) {
            refreshLayout = new TriverSwipeRefreshLayout(mContext);
            ((TriverSwipeRefreshLayout)refreshLayout).enablePullRefresh(true);
            ((TriverSwipeRefreshLayout)refreshLayout).enableLoadMore(false);
            ((TriverSwipeRefreshLayout)refreshLayout).enableSecondFloor(false);
            ((TriverSwipeRefreshLayout) refreshLayout).setPullRefreshDistance(30);
            ((TriverSwipeRefreshLayout) refreshLayout).setDistanceToRefresh(350);
            TriverSwipeRefreshLayout.OnPullRefreshListener pullRefreshListener = new TriverSwipeRefreshLayout.OnPullRefreshListener() {
                @Override
                public void onRefresh() {

                }

                // Each reported distance is forwarded to the PagePulldownPoint extensions of the
                // app; onRefresh and the state-change callback do nothing.
                @Override
                public void onPullDistance(int distance) {
                    RVLogger.d(TAG, "onPullDistance: " + distance);
                    if (mPage != null && mPage.getApp() != null) {
                        PagePulldownPoint point = ExtensionPoint.as(PagePulldownPoint.class)
                            .node(mPage.getApp()).create();
                        point.onReachPullRefreshDistance(mPage.getApp(), distance);
                    }
                }

                @Override
                public void onRefreshStateChanged(RefreshHeader.RefreshState oldState, RefreshHeader.RefreshState newState) {

                }
            };
            ((TriverSwipeRefreshLayout) refreshLayout).setHeaderView(new TriverPullDownHeader(mContext));
            ((TriverSwipeRefreshLayout) refreshLayout).setOnPullRefreshListener(pullRefreshListener);
        }
    }

    /**
     * Runs the render-init extension, then creates the render bridge and installs the chrome
     * client, the web client and the bottom listener. It then builds and injects the startup
     * script. getRenderBridge returns null until this has run.
     */
    @Override
    public void init() {
        RVProxy.get(IPerformanceAndErrorTracker.class)
            .sendPerfStageLog("Render", "Start init render");
        RemoteLogUtils.remoteEventLog("Triver/Render", null, "InitRender", null, this.mPage);
        RenderInitPoint point = ExtensionPoint.as(RenderInitPoint.class).node(mPage).create();
        point.onRenderInit(mPage.getApp());

        mRenderBridge = new WVRenderBridge(mPage, this);
        mWebView.setWebChromeClient(
                new WVChromeClientImpl(mPage, getEngine().getBridge(), mRenderBridge, mRenderChannelHandler));
        mWebView.setWebViewClient(new WVWebViewClient(mContext, mPage, this));
        ((WMLTRWebView) mWebView).setAttachBottomListener(new IAttachBottom() {
            @Override
            public void onAttachBottom() {
                JSONObject param = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("tbViewScrollToLower", true);
                param.put("data", data);
                EngineUtils.sendToRender(WVRenderImpl.this, "tbViewScrollToLower", param, null);
            }
        });
        String bridgeJs = null;
        String startParams = null;
        Map<String, String> beforeScript = new HashMap<String, String>();
        // The page start params, converted to JSON text, are passed to the bridge loader under
        // "startupParams".
        startParams = BundleUtils.toJSONObject(mPage.getStartParams()).toString();
        if (null != startParams) {
            beforeScript.put("startupParams", startParams);
        }
        //注入bridge
        StringBuilder jsBuilder = new StringBuilder();
        // A preloaded web view needs the preload variant of the bridge script; both variants take
        // the render id of the page's render.
        if (mWebView instanceof WMLTRWebView && ((WMLTRWebView) mWebView).isPreload()) {
            bridgeJs = WVRenderUtils.loadJsBridgeByPreload(beforeScript, mPage, mPage.getRender().getRenderId());
        } else {
            bridgeJs = WVRenderUtils.loadJsBridge(beforeScript, mPage, mPage.getRender().getRenderId());
        }

        jsBuilder.append(bridgeJs);
        RVLogger.d(TAG, "onPageFinished, inject bridge: " + bridgeJs);

        // Core type 2 is treated as a downgrade: nothing is injected, and an H5UCFailUseSysWebview
        // error is reported instead.
        needDowngrade = ((WVUCWebView)this.mWebView).getCurrentViewCoreType() == 2;
        if (!needDowngrade) {
            RVLogger.e(TAG, "Using uc core, inject");
            boolean isPluginInited = false;
            // With plugins whose app ids are A and B, this builds "window.__appxPlugins =
            // ['__plugins__/A/index.js','__plugins__/B/index.js',]". The trailing comma is kept.
            // Without plugins, the prefix is discarded and pluginJs becomes empty.
            String pluginJs = "window.__appxPlugins = [";
            AppModel appModel = mPage.getApp().getData(AppModel.class);
            if(null != appModel &&
                null != appModel.getAppInfoModel() &&
                null != appModel.getAppInfoModel().getPlugins() &&
                appModel.getAppInfoModel().getPlugins().size() > 0){
                List<PluginModel> pluginModelList = appModel.getAppInfoModel().getPlugins();
                for (int i = 0; i < pluginModelList.size(); i++) {
                    pluginJs = pluginJs + "'__plugins__/" + pluginModelList.get(i).getAppId() + "/index.js',";
                }
                isPluginInited = true;
                pluginJs = pluginJs + "]";
                RVLogger.d(TAG, "plugin inject code in webview: " + pluginJs);
            }
            if(!isPluginInited){
                pluginJs = "";
            }

            StringBuilder url = new StringBuilder();
            // The in-page input flag is set only when native input is enabled for this app.
            if(TROrangeController.useNativeInput(mPage.getApp())){
                // 增加是否启用页面内组件
                url.append(";window.ENABLEINPAGEINPUT = true;");
            }
            // The order is bridge, then plugins, then flag. A preloaded view already holds a
            // document, so the script runs immediately; otherwise it goes to injectJsEarly for the
            // page that is about to load.
            finalJS = bridgeJs + pluginJs + url.toString();
            if (((WMLTRWebView) mWebView).isPreload()) {
                mWebView.evaluateJavascript(finalJS);
            } else {
                ((WMLTRWebView) mWebView).injectJsEarly(finalJS);
            }
        } else {
            RVProxy.get(RVMonitor.class).error(mPage, "RV_WEBVIEW_ERROR", "H5UCFailUseSysWebview", "Webview Error", new HashMap<String, String>(), new HashMap<String, String>());
        }
        RVLogger.d("RVPerformanceTracker",
            String.format("Track[Stage] %s, [timeStamp] %d", "renderInitFinish", SystemClock.elapsedRealtime()));
        RVProxy.get(IPerformanceAndErrorTracker.class)
            .sendPerfStageLog("Render", "End init render");
        RemoteLogUtils.remoteEventLog("Triver/Render", null, "InitRenderEnd", null, this.mPage);
    }

    /**
     * Must agree with the constructor: when pull-down is enabled, the web view lives inside
     * refreshLayout, so the layout is the view to attach.
     */
    @Override
    public View getView() {
        if (enableEmbedWeexPullDown) {
            return refreshLayout;
        } else {
            return mWebView._getRootView();
        }
    }

    /**
     * Returns "" when the page or app is missing or the lookup throws; for example, after
     * onDestroy clears mPage, the NullPointerException is caught here.
     */
    @Override
    public String getAppId() {
        try {
            return mPage.getApp().getAppId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Returns without calling the callback when the app id is empty, or when the
     * "triver_webview_back_open" config reads "false". Otherwise it tries embedded web views
     * before falling back to the base back handling.
     */
    @Override
    public void goBack(GoBackCallback callback) {
        if (null != mPage && null != mPage.getPageContext()) {
            if (TextUtils.isEmpty(mPage.getApp().getAppId())) {
                return;
            }
            try {
                IConfigProxy configService = RVProxy.get(IConfigProxy.class);
                if ("false".equals(configService.getConfigsByGroupAndName("triver_common_config",
                    "triver_webview_back_open",
                    "true"))) {
                    return;
                }
            } catch (Throwable e) {
                RVLogger.d(TAG, e.getMessage());
            }
            PageContext context = mPage.getPageContext();
            // The first embedded "webview" view that can go back takes the back step and reports
            // it as consumed; getView is called with placeholder arguments only to reach the view.
            if (null != context.getEmbedViewManager() && null != context.getEmbedViewManager().findAllEmbedView()) {
                Collection<IEmbedView> ws = context.getEmbedViewManager().findAllEmbedView();
                Iterator<IEmbedView> it = ws.iterator();
                while (it.hasNext()) {
                    IEmbedView w = it.next();
                    if ("webview".equals(w.getType())) {
                        View view = w.getView(0, 0, "", null, null);
                        if (view instanceof WMLTRWebView) {
                            WMLTRWebView v = (WMLTRWebView)view;
                            if (v.canGoBack()) {
                                v.goBack();
                                callback.afterProcess(true);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached when there is no page context, no embedded view can go back, or none is a
        // WMLTRWebView.
        super.goBack(callback);
    }

    @Override
    public void showErrorView(View view) {
    }

    @Override
    public void runExit(ExitCallback callback) {
        super.runExit(callback);
    }

    /**
     * Loads the URL only if the authentication proxy allows it; without a proxy, the result is
     * DENY and the fixed error page is rendered.
     */
    @Override
    public void load(LoadParams loadParams) {
        super.load(loadParams);
        RVProxy.get(IPerformanceAndErrorTracker.class)
            .sendPerfStageLog("Render", "Start render load url");
        RemoteLogUtils.remoteEventLog("Triver/Render", null, "StartLoadUrl", loadParams.url, this.mPage);
        ApiPermissionCheckResult ret;
        if (RVProxy.get(AuthenticationProxy.class) != null) {
            ret = RVProxy.get(AuthenticationProxy.class)
                .interceptUrlForTiny(loadParams.url, getAppId(), mPage, false);
        } else {
            ret = ApiPermissionCheckResult.DENY;
        }
        if (null != ret && ret.isSuccess()) {
            // A preloaded web view already has the index document, so it is not re-rendered. Its
            // settings are bound to this page, its hash is synced, the snapshot runs and the index
            // script is appended. If the view is not attached yet, these steps are posted to the
            // main looper 50 ms later.
            if (loadParams.url.contains("index.html") && ((WMLTRWebView) mWebView).isPreload()) {
                ((WMLTRWebView) mWebView).initRenderSettings(mPage);
                updatePreloadWebViewUrlHash(loadParams);
                if (mWebView.isAttached()) {
                    renderTemplateSnapshot();
                    requestIndexJsResourceToPreloadWebView();
                } else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            renderTemplateSnapshot();
                            requestIndexJsResourceToPreloadWebView();
                        }
                    }, 50);
                }
            } else {
                mWebView.render(loadParams.url);
            }
        } else {
            // A denied or null check result is logged as PermissionFailed with the URL, and the
            // fixed error page is shown in its place.
            RVProxy.get(RVMonitor.class)
                .flowLog("PermissionFailed", "page permission deny:" + loadParams.url, "FirstScreen", getAppId(), null != mPage ? mPage.getPageURI() : null, null);
            mWebView.render("https://market.m.taobao.com/app/xaas/miniapp-webview-error/pages/index");
        }

        // The value is parsed as a decimal int, and the alpha byte is forced to opaque. For
        // example, "16777215" is 0xFFFFFF, which becomes 0xFFFFFFFF.
        if (mCreateParams != null && mCreateParams.startParams != null && mCreateParams.startParams.containsKey("backgroundColor")) {
            ((WMLTRWebView) mWebView).getCoreView().setBackgroundColor(0xff000000 | Integer.valueOf((String) mCreateParams.startParams.get("backgroundColor")));
        }

        try {
            RVProxy.get(RVMonitor.class).flowLog(
                MONITOR_LOAD_URL_FINISH,
                "Render load url finish." + " is Downgrade to SystemWebview " + this.needDowngrade,
                "Render",
                null != mPage && null != mPage.getApp() ? mPage.getApp().getAppId() : "",
                null != mPage ? mPage.getPageURI() : "",
                null);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }

    }

    /**
     * Only a WMLTRWebView contributes its own agent string plus the engine suffix; any other case
     * uses the base implementation.
     */
    @Override
    public synchronized String getUserAgent() {
        if (mWebView != null && mWebView instanceof WMLTRWebView) {
            return mWebView.getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
        }
        return super.getUserAgent();
    }

    @Override
    public String getRenderId() {
        return mRenderId + "";
    }

    /**
     * The page is copied to a final local before the field is cleared, so the task posted to the
     * main thread 500 ms later can still destroy its embedded views and log against it. Every
     * exception inside that task is swallowed.
     */
    @Override
    public void onDestroy() {
        final Page mPage = this.mPage;
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mPage != null && null != mPage.getPageContext()) {
                        PageContext context = mPage.getPageContext();
                        if (null != context.getEmbedViewManager()) {
                            Collection<IEmbedView> ws = context.getEmbedViewManager().findAllEmbedView();
                            if (null != ws) {
                                Iterator<IEmbedView> it = ws.iterator();
                                while (it.hasNext()) {
                                    IEmbedView w = it.next();
                                    w.onDestroy();
                                }
                            }
                        }
                    }
                    mWebView.destroyWebView();
                    RVProxy.get(RVMonitor.class).flowLog(
                        MONITOR_RENDER_DESTROY,
                        "Render destroy finish",
                        "Render",
                        null != mPage && null != mPage.getApp() ? mPage.getApp().getAppId() : "",
                        null != mPage ? mPage.getPageURI() : "",
                        null);
                    // mActivity is cleared only after the delayed destroy has run, so getActivity
                    // still returns it during that window.
                    mActivity = null;
                } catch (Exception e) {
                    // do nope;
                }
            }
        }, 500);
        this.mPage = null;
    }

    /**
     * Resumes the web view first, then every embedded view; an exception stops the loop and is
     * logged.
     */
    @Override
    public void onResume() {
        if (mWebView != null) {
            try {
                mWebView._onResume();
                if (null != mPage && null != mPage.getPageContext()) {
                    PageContext context = mPage.getPageContext();
                    if (null != context.getEmbedViewManager()) {
                        Collection<IEmbedView> ws = context.getEmbedViewManager().findAllEmbedView();
                        if (null != ws) {
                            Iterator<IEmbedView> it = ws.iterator();
                            while (it.hasNext()) {
                                IEmbedView w = it.next();
                                w.onWebViewResume();
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                RVLogger.e(TAG, "onResume exception:", ex);
            }
        }

    }

    /**
     * Mirrors onResume: pauses the web view, then every embedded view, logging any exception.
     */
    @Override
    public void onPause() {
        if (mWebView != null) {
            try {
                mWebView._onPause();

                if (null != mPage && null != mPage.getPageContext()) {
                    PageContext context = mPage.getPageContext();
                    if (null != context.getEmbedViewManager()) {
                        Collection<IEmbedView> ws = context.getEmbedViewManager().findAllEmbedView();
                        if (null != ws) {
                            Iterator<IEmbedView> it = ws.iterator();
                            while (it.hasNext()) {
                                IEmbedView w = it.next();
                                w.onWebViewPause();
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                RVLogger.e(TAG, "onPause exception:", ex);
            }
        }
    }

    /**
     * A WMLWebView root takes the callback directly. Otherwise, only on API levels above 23, a
     * view listener reports deltas; for example, scrollY moving from 250 to 300 gives onScroll(0,
     * 50). Below that, no listener is set.
     */
    @Override
    public void setScrollChangedCallback(final ScrollChangedCallback scrollChangedCallback) {
        if (mWebView._getRootView() != null && mWebView._getRootView() instanceof WMLWebView) {
            ((WMLWebView) mWebView._getRootView()).setScrollListener(scrollChangedCallback);
        } else if (Build.VERSION.SDK_INT > 23) {
            mWebView._getRootView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    scrollChangedCallback.onScroll(scrollX - oldScrollX, scrollY - oldScrollY);
                }
            });
        }
    }

    @Override
    public int getScrollY() {
        return mWebView._getRootView().getScrollY();
    }


    @Override
    public Bundle getStartParams() {
        return null != mPage ? mPage.getStartParams() : null;
    }

    /**
     * Type 2 captures the whole activity, and type 0 captures only the web view. Any other type,
     * or a failure, logs and returns null.
     */
    @Nullable
    @Override
    public Bitmap getCapture(int captureType) {
        try {
            if (captureType == 2) {
                return RenderUtils.captureBitmapByActivity(mPage.getPageContext().getActivity());
            } else if (captureType == 0) {
                return RenderUtils.captureBitmapByView(mWebView._getRootView());
            }
            RVLogger.e(TAG, "unknown type");
        } catch (Exception e) {
            RVLogger.e(TAG, "getCapture exception:", e);
        }
        return null;
    }

    @Override
    public RenderBridge getRenderBridge() {
        return mRenderBridge;
    }

    @Override
    public int getPageId() {
        return this.mRenderId;
    }

    @Override
    public void evaluateJavascript(String javascript) {
        if (mWebView != null) {
            mWebView.evaluateJavascript(javascript);
        }
    }

    /**
     * Compares the raw fragment of the requested URL with the fragment of the preloaded view's
     * current URL. Script runs only when they differ: loading index.html#pages/a into a view with
     * no fragment sets the hash to "pages/a". A null requested fragment sets an empty hash, and
     * malformed URLs are printed and ignored.
     */
    private void updatePreloadWebViewUrlHash(LoadParams loadParams) {
        try {
            URL url = new URL(loadParams.url);
            String hash = url.toURI().getRawFragment();
            String preloadUrlHash = mWebView.getUrl();
            URL preloadURL = new URL(preloadUrlHash);
            if (TextUtils.equals(preloadURL.toURI().getFragment(), hash)) {
                return;
            }
            String JS = "window.location.hash = \"" + (hash != null ? hash : "") + "\";";
            mWebView.evaluateJavascript(JS);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a script tag for the fixed index script to the body of the preloaded document;
     * load() calls this right after the snapshot attempt.
     */
    private void requestIndexJsResourceToPreloadWebView() {
        String indexJsSrc = "https://hybrid.miniapp.taobao.com/index.js";
        String JS = "var newscript = document.createElement(\"script\");\n" +
                "newscript.src=\"" + indexJsSrc + "\";\n" +
                "document.body.appendChild(newscript);\n";
        mWebView.evaluateJavascript(JS);
    }

    /**
     * 注入模板快照的代码
     */
    private void renderTemplateSnapshot() {
        if (null != mPage && TROrangeController.enableNSR(mPage.getApp()) && TROrangeController.enableTemplateJs()) {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "Render Template Snapshot");
            String jsSnapShot = getTSRData(mPage);
            if (TextUtils.isEmpty(jsSnapShot)) {
                return;
            }
            try {
                if (mPage != null && mPage.getApp() != null && mPage.getApp().getAppContext() != null && mPage.getApp().getAppContext().getSplashView() != null) {
                    mPage.getApp().getAppContext().getSplashView().exit(null);
                }
                String js = ";window.renderTemplateSnapshot({data:'" + jsSnapShot + "',systemInfo:'" + SystemInfoUtil.getSystemInfoInner(mPage) + "'});";
                mWebView.evaluateJavascript(js);
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "Render TemplateSnapshot execute");
                LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(mPage);
                if (launchMonitorData != null) {
                    launchMonitorData.addPoint("templateSnapshotRender");
                }
            } catch (Throwable ex) {
                RVLogger.e(TAG, ex);
            }
        }
    }

    /**
     * 获取注入的模板数据.
     */
    public static String getTSRData(final Page page) {

        final Timer timer = new Timer();
        final TemplateOuterData outerData = new TemplateOuterData();
        final int count = TROrangeController.getTemplateShopFetchRetryCount();
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        TimerTask timerTask = new TimerTask() {
            // Counts the runs of this task; the task stops once the count reaches the configured
            // retry count.
            int doCount = 0;

            @Override
            public void run() {
                try {
                    Log.d("getTSRData", "do get");
                    String data = ShopFetchCache.getInstance().getMtopData(page != null ? page.getApp().getStartParams().getString("ori_url") : null);
                    // 判定是否为空
                    if (doCount == count || !TextUtils.isEmpty(data)) {
                        outerData.templateData = data;
                        countDownLatch.countDown();
                        timer.cancel();
                        return;
                    }
                    doCount++;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed read also counts as a run, so repeated exceptions end polling after
                    // the same number of tries.
                    if (doCount++ >= count) {
                        countDownLatch.countDown();
                        timer.cancel();
                    }
                }
            }
        };

        // 开启循环
        timer.schedule(timerTask, 0, 50);
        // For a retry count of 4, the wait is 200 ms. The task runs at 0, 50, 100, 150 and 200 ms,
        // releasing the latch at the latest on the fifth run, when doCount equals 4.
        long timeout = count * 50;
        try {
            countDownLatch.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            // The fallback is keyed by the app's start token, or -1 when there is no app.
            // getAndRemoveReadyResult takes the result out, so a given result is used once.
            if (TextUtils.isEmpty(outerData.templateData)) {

                // 尝试获取
                long startToken = -1L;
                if (null != page && null != page.getApp()) {
                    startToken = page.getApp().getStartToken();
                }
                TSRResource result = PreloadScheduler.getInstance().getAndRemoveReadyResult(startToken, TSRResource.class);
                if (result != null) {
                    outerData.templateData = result.getTsrData();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return outerData.templateData;
    }

    /**
     * Holder that lets the timer task hand its result back to getTSRData through a final
     * reference.
     */
    private static class TemplateOuterData {
        public String templateData;

        static {
            Dog.watch(332, "com.taobao.android:triver_render");
        }
    }
}
