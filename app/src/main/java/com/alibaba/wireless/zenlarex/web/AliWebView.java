/*
 * Builds a UC/WindVane web view: during construction it sets up the view's clients, a JS bridge
 * picked by core type, an extended user agent, long-press and download handling, a leak guard,
 * early global scripts and several monitoring trackers. Each of the three load entry points runs
 * the same steps. It applies a domain gate and an https rewrite, stores the result in mLastUrl,
 * passes it to a PreloadWebViewClient and applies a one-time network delegate. Tracker results and
 * page-sent properties are merged into a single PageData by collectApmInfo, which sends it at most
 * once. destroy collects that data first, then tears down the trackers, listeners, bridge and leak
 * guard.
 */
package com.alibaba.wireless.zenlarex.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.export.webview.IWebViewPageModel;
import android.taobao.windvane.extra.performance.WVWebViewPageModel;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.k0_2;
import androidx.camera.camera2.internal.y2_2;
import androidx.fragment.app.Fragment;

import app.config3.InitDataConfig;
import app.jserror.JsErrorManager;
import app.jserror.JsErrorRecord;
import app.misc2.UrlUtil;
import app.pelsanix.WebLogProxy;
import app.pelsanix.WebScrollRecorder;
import app.webview.UcJsHandler;
import app.webview.WvJsHandler;
import app.webview.WvResult;
import logging.AppLog;
import logging.GlobalFlags;
import logging.TaskExecutor2;
import pagedata.PageData;
import progress.bar.HorizontalProgressBar;
import com.alibaba.wireless.zenlarex.interaction.DownloadListenerImpl;
import service.ServiceLocator;
import com.alibaba.wireless.belrevia.Dog;
import whitepage.GlobalLayoutCallback;
import whitepage.WhitePageConfig;
import whitepage.WhitePageInfo;
import whitepage.SolneTecTrackerImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.core.AliWvContextHolder;
import com.alibaba.wireless.zenlarex.core.WebViewContext;
import com.alibaba.wireless.zenlarex.interaction.DownloadListenerFactory;
import com.alibaba.wireless.zenlarex.interaction.LongPressInteraction;
import com.alibaba.wireless.zenlarex.monitor.IWebApm;
import com.alibaba.wireless.zenlarex.monitor.IWebScrollTracker;
import com.alibaba.wireless.zenlarex.monitor.jserror.WVJSErrorTracker;
import com.alibaba.wireless.zenlarex.monitor.reserror.LruResourceErrorTracker;
import com.alibaba.wireless.zenlarex.monitor.reserror.WVResourceErrorTracker;
import com.alibaba.wireless.zenlarex.monitor.whitepage.WVU4SolneTecInfo;
import com.alibaba.wireless.zenlarex.monitor.whitepage.WVWhitePageTrackService;
import com.alibaba.wireless.zenlarex.monitor.whitepage.WVSolneTecTracker;
import com.alibaba.wireless.zenlarex.monitor.whitepage.SolneTecState;
import com.alibaba.wireless.zenlarex.oom.WebViewLeakGuard;
import com.alibaba.wireless.zenlarex.script.AliWVGlobalScriptsManager;
import com.alibaba.wireless.zenlarex.util.WVUserAgentHelper;
import com.uc.webview.export.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.ICoreVersion;
import com.uc.webview.export.extension.INetworkDelegate;
import com.uc.webview.export.extension.UCExtension;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements IWebApm by handing out the JS error, resource error and SolneTec trackers this view
 * creates in init and releases in destroy.
 */
public class AliWebView extends WVUCWebView implements IWebApm{

    public static final int WEBVIEW_NAV_START_TIME_TAG;

    static {
        Dog.watch(89, "com.alibaba.wireless:divine_zenlarex");
        // Read once in the static block when the class loads, so every instance shares the same
        // tag id.
        WEBVIEW_NAV_START_TIME_TAG = R.id.WEBVIEW_NAV_START_TIME_TAG;
    }

    private Context mContext;
    /**
     * When non-null, a back key release is consumed and sent to the page as this event instead of
     * reaching the default key handling; null turns that off.
     */
    private String callBackEvent = null;
    private JsHandlerInterface jsBridge;
    private InteractionListener mInteractionListener;
    /**
     * Only stored here and read back through isCloseAfterNewPage; nothing in this class acts on
     * it.
     */
    private boolean closeAfterNewPage = false;
    private AliWvContext mWebContext;
    private boolean mIsPop = true;
    /**
     * Guards setUCSetting so its body runs once per instance, on the first load call.
     */
    private boolean isSetUcSetting;
    /**
     * The url actually loaded after the https rewrite and host swap; null until the first load
     * call, which is what the entry log in init sees.
     */
    private String mLastUrl;
    private boolean mIsFinishing;
    /**
     * Identity hash as text; tags log entries and the network delegate so their events can be
     * matched to this instance.
     */
    private final String mWebViewId = String.valueOf(this.hashCode());

    /**
     * Set at the start of init; getWebViewInitTime subtracts it from webViewInitEndTime, which
     * stays 0 until a load call stamps it.
     */
    private long webViewInitStartTime;
    private long webViewInitEndTime;

    /**
     * Fed every intercepted touch event so it can record how far the page was scrolled.
     */
    @NonNull
    private final IWebScrollTracker mWebScrollTracker = new WebScrollRecorder();

    /**
     * Each constructor stores the context before init because init hands mContext to the view and
     * chrome clients.
     */
    public AliWebView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public AliWebView(Context context, Map<String, String> map) {
        super(context, map);
        mContext = context;
        init();
    }

    public AliWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public AliWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * Called from every constructor, so it runs before any url is loaded. Steps that later code
     * depends on include the web context, the bridge, the trackers and the init start time.
     */
    @SuppressLint("NewApi")
    private void init() {
        // Runs before any load, so the url passed here is still null.
        WebLogProxy.getInstance().webviewEnter(getLastUrl(),isPha(),mWebViewId);

        webViewInitStartTime = System.currentTimeMillis();
        mWebContext = new WebViewContext(this);
        WebSettings webSettings = getSettings();
        // Clears the cache only when the shared holder flag is set.
        setCacheStrategy();
        setWebViewClient(new PreloadWebViewClient(mContext, this));
        setWebChromeClient(new AliWebChromeClient(mContext));
        // Pages loaded from file urls get neither universal access nor access to other file urls.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);

        // Core types 1 and 3 take the UC handler (logged as uc3 and uc4); every other value, for
        // example 2, takes the WindVane handler.
        int coreType = WebView.getCoreType();
        if(coreType != 1 && coreType != 3) {
            AppLog.logInfo(TAG, "AliWebView getCoreType coreType: chrome");
            jsBridge = new WvJsHandler(this);
        } else {
            if(coreType ==1) {
                AppLog.logInfo(TAG, "AliWebView getCoreType coreType: uc3");
            }
            if(coreType ==3) {
                AppLog.logInfo(TAG, "AliWebView getCoreType coreType: uc4");
            }
            jsBridge = new UcJsHandler(this);
        }
        // Page script reaches the bridge as the global object named "ali1688".
        addJavascriptInterface(jsBridge,"ali1688");

        getCoreView().setVerticalScrollBarEnabled(false);
        getCoreView().setHorizontalScrollBarEnabled(false);
        getCoreView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        String userAgent = webSettings.getUserAgentString();
        // A null user agent becomes "" so the contains checks below cannot throw.
        userAgent = userAgent == null ? "" : userAgent;
        StringBuilder builder = android.taobao.windvane.jsbridge.b_2.d(userAgent);

        // windvane和声明注册的ua修改
        if (!userAgent.contains("AliApp")
                || (!TextUtils.isEmpty(WVUserAgentHelper.userAgent) && !userAgent.contains(WVUserAgentHelper.userAgent))) {
            // This block runs when the agent lacks the AliApp marker, or when a registered name is
            // set but missing from it. For this package the name is forced to "1688" with the app
            // version name as suffix, so the null fallbacks below are skipped. Other packages take
            // values from GlobalConfig first and then the literal defaults.
            if ("com.alibaba.wireless".equals(AppUtil.getPackageName())) {
                WVUserAgentHelper.userAgent = "1688";
                WVUserAgentHelper.userAgentSuffix = AppUtil.getVersionName();
            }
            if (WVUserAgentHelper.userAgent == null) {
                WVUserAgentHelper.userAgent = GlobalConfig.getInstance().getAppTag();
            }
            if (WVUserAgentHelper.userAgent == null) {
                WVUserAgentHelper.userAgent = "1688";
            }
            if (WVUserAgentHelper.userAgentSuffix == null) {
                WVUserAgentHelper.userAgentSuffix = GlobalConfig.getInstance().getAppVersion();
            }
            if (WVUserAgentHelper.userAgentSuffix == null) {
                WVUserAgentHelper.userAgentSuffix = "99.9.9.8";
            }
            if (WVUserAgentHelper.userAgentVersion == null) {
                WVUserAgentHelper.userAgentVersion = GlobalConfig.getInstance().getTtid();
            }
            // Produces a marker such as " AliApp(1688/<suffix>)" from the name and suffix resolved
            // above.
            builder.append(" AliApp(")
                    .append(WVUserAgentHelper.userAgent)
                    .append("/")
                    .append(WVUserAgentHelper.userAgentSuffix)
                    .append(")");
            // Each of these three markers is added only when the base agent lacks it, so a
            // repeated init does not duplicate them.
            if (!userAgent.contains("UCBS")) {
                builder.append(" UCBS/2.11.1.1");
            }
            // TTID is skipped when no version value was resolved, even if the marker is missing.
            if (!userAgent.contains("TTID") && !TextUtils.isEmpty(WVUserAgentHelper.userAgentVersion)) {
                builder.append(" TTID/").append(WVUserAgentHelper.userAgentVersion);
            }
            if (!userAgent.contains("ZenlaRex")) {
                builder.append(" ZenlaRex/8.5.0");
            }
        }

        // Appended on every init, outside the condition above. A provider returning "zh" and "CN"
        // adds " A2U/x x-i18n/zh-CN".
        builder.append(" A2U/x")
                .append(" x-i18n/")
                .append(WVUserAgentHelper.i18nInfoProvider.getLanguageCode())
                .append("-")
                .append(WVUserAgentHelper.i18nInfoProvider.getRegionCode());
        webSettings.setUserAgentString(builder.toString());

        // 长按
        LongPressInteraction.Creator creator = ServiceLocator.getInstance().getService(LongPressInteraction.Creator.class);
        // A long-press handler exists only when a creator service is registered; otherwise
        // mLongPressHandler stays null.
        if (creator != null) {
            mLongPressHandler = creator.create(AliWebView.this, mHandler);
        }
        // Returns true even without a handler, so a long press is always consumed and default
        // handling never runs.
        setOnLongClickListener(v -> {
            if (mLongPressHandler != null) {
                return mLongPressHandler.onLongClick(v);
            }
            return true;
        });

        setDownloadListener(getDownloadListener());

        // Field initializers run before the constructor body, so this flag is still false here.
        // setForbidProgressBar can only stop later setProgress calls, not creation.
        if (!forbidProgressBar) {
            progressBar = new HorizontalProgressBar(getContext(), this);
        }

        // Only an Activity context gets the timing tags and the leak guard. A missing intent extra
        // stores 0 as the navigation start, which collectApmInfo leaves unconverted.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            Intent intent = activity.getIntent();
            if (intent != null) {
                long navStart = intent.getLongExtra("NAV_TO_URL_START_TIME", 0);
                long initStart = System.currentTimeMillis();
                this.setTag(R.id.webview_nav_start_time, navStart);
                this.setTag(R.id.webview_init_time, initStart);
            }

            mWebViewLeakGuard = new WebViewLeakGuard();
            mWebViewLeakGuard.startGuard(activity, this);
        }

        // 提前注入全局脚本
        String globalScripts = AliWVGlobalScriptsManager.joinScripts(getCurrentContext(), null, AliWVGlobalScriptsManager.algorithmProviders);
        // Injected before any page is loaded, so the scripts are in place for the first document.
        injectJsEarly(globalScripts);

        // All four trackers must exist before any load, since collectApmInfo, receiveOnProperty
        // and destroy read them.
        initWhitePageTracker();
        initJSErrorTracker();
        initApmDataHandler();
        initResErrorTracker();

        UCExtension ucExtension = getUCExtension();
        // The UC client is attached only when the extension is available.
        if (ucExtension != null) {
            ucExtension.setClient(new AliWvUcClient(this));
        }
    }

    /**
     * mSolneTecTracker is always created. mWhitePageTracker exists only when the service provider
     * returns one. The layout snapshot is attached only when the config is enabled and the core
     * version equals the configured version exactly.
     */
    private void initWhitePageTracker() {
        mSolneTecTracker = new SolneTecTrackerImpl();

        final WVWhitePageTrackService whitePageTrackService = WVWhitePageTrackService.Provider.get();
        if (whitePageTrackService != null) {
            mWhitePageTracker = whitePageTrackService.createTracker();

            // 根据页面白屏检测的配置判断是否开启监测
            if (WhitePageConfig.DEFAULT.enabled) {
                String coreVersion = "";
                // A failing version lookup is logged and leaves coreVersion as set above.
                try {
                    coreVersion = ICoreVersion.Instance.get().version();
                } catch (Throwable t) {
                    Log.w("WVWhitePageTracker", "getCoreVersion error:" + t.getMessage());
                }

                if (TextUtils.equals(coreVersion, WhitePageConfig.DEFAULT.version)) {
                    mWhitePageTracker.ucExtension = getUCExtension();
                    ViewTreeObserver viewTreeObserver = getViewTreeObserver();
                    // The callback is kept on the tracker so destroy can remove this same listener
                    // instance.
                    mWhitePageTracker.snapshot = new GlobalLayoutCallback(mWhitePageTracker, this, viewTreeObserver);
                    viewTreeObserver.addOnGlobalLayoutListener(mWhitePageTracker.snapshot);
                }
            }
        }
    }

    /**
     * True only when a "white_list" interceptor exists and declines to intercept the uri. An empty
     * url, a missing interceptor or any exception gives false.
     */
    private boolean isInWhiteList(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            try {
                Uri uri = Uri.parse(url);
                Interceptor whiteListInterceptor = Navn.from().getInterceptor("white_list");
                if (whiteListInterceptor != null) {
                    return !whiteListInterceptor.shouldIntercept(this.getCurrentContext(), uri, null);
                }
            } catch (Exception e) {
                android.taobao.windvane.jsbridge.a_2.f(e, new StringBuilder("isInWhiteList: "), TAG);
                return false;
            }
        }
        return false;
    }

    /**
     * In debuggable builds where the config flag reads false, the gate is skipped entirely.
     */
    private boolean isUrlForbidden(String url) {
        final boolean debugMode = GlobalFlags.isDebuggable() && InitDataConfig.getInstance().getBoolean("enableWhiteListInterceptor") == false;
        if (debugMode) {
            return false;
        }
        // Only http(s) urls can be forbidden: a url is blocked when WindVane does not trust it and
        // the white list does not admit it. Any other scheme, or an empty url, passes.
        final boolean forbidUrl = isHttpUrl(url) && !WindVaneSDK.isTrustedUrl(url) && !isInWhiteList(url);
        if (forbidUrl) {
            // A blocked url is reported as a UT event and the user sees a toast; callers then drop
            // the load.
            UTLog.customEvent("Zenlarex_Forbid_Url", "9001", url);
            ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "不支持该域名", false);
            return true;
        }
        return false;
    }

    /**
     * For one configured host, a config flag decides whether the load carries an extra header
     * pair. A parse or config failure is logged and leaves the flag false, giving a plain load.
     */
    private void loadUrlInternal(@NonNull String url) {
        Uri uri = Uri.parse(url);
        boolean forbittenRedirect = false;
        try {
            String host = uri.getHost();
            if ("air.shop.example".equals(host)) {
                forbittenRedirect = InitDataConfig.getInstance().getBoolean("ali_wv_air_domain_force_grey", false);
            }
        } catch (Exception e) {
            android.taobao.windvane.jsbridge.a_2.f(e, new StringBuilder("loadUrlInternal: "), TAG);
        }

        // With the flag on, the load goes through the overload taking an extra header map built
        // from the grey marker pair.
        if (forbittenRedirect) {
            Map<String, String> extraHeaders = android.taobao.windvane.extra.uc.e.a("x-air-grey", "true");
            super.loadUrl(url, extraHeaders);
        } else {
            super.loadUrl(url);
        }
    }

    /**
     * 设置缓存模式
     */
    private void setCacheStrategy() {
        // The flag is static and shared, so only the first view created while it is set clears the
        // cache. Resetting it spares every later view.
        if (AliWvContextHolder.enabled) {
            this.clearCache(true);
            AliWvContextHolder.enabled = false;
        }
    }

    /**
     * 设置UCWebview
     */
    private void setUCSetting() {
        // The flag is set before the checks. If the first load has an empty url or a non-Activity
        // context, the delegate is never registered for this instance.
        if(isSetUcSetting) {
            return;
        }
        isSetUcSetting = true;
        //保证类型不是sys
        if(WebView.getCoreType() != 2) {
            if(!TextUtils.isEmpty(mLastUrl) &&
                getCurrentContext() instanceof Activity) {
                INetworkDelegate.Instance.set(7,new AliNetworkDelegate((Activity)getCurrentContext(),mWebViewId,mLastUrl));
            }
        }
    }

    /**
     * webview滚动事件
     */
    @Override
    public void OnScrollChanged(int left, int top, int oldLeft, int oldTop) {
        // The base class handles the change before the listener hears of it.
        super.OnScrollChanged(left, top, oldLeft, oldTop);
        if (mInteractionListener != null) {
            mInteractionListener.OnScrollChanged(left, top, oldLeft, oldTop);
        }
    }

    /**
     * 通知监听者并记录页面滚动
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The listener's return value is ignored; only super decides interception.
        if (mInteractionListener != null) {
            mInteractionListener.onInterceptTouchEvent(event);
        }
        trackPageScroll(event);
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 记录页面滚动高度
     */
    private void trackPageScroll(MotionEvent event) {
        mWebScrollTracker.trackWebScroll(event);
    }

    /**
     * 返回键抬起且设置了 callBackEvent 时，向 H5 派发该事件
     *
     * @param event the key event
     * @return true 表示事件已被消费
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the release of the back key is considered, so the press itself still reaches super.
        // The case has no break, but with callBackEvent null control simply falls out of the
        // switch to super.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (callBackEvent != null) {
                        // Builds a payload whose data is {"status": true}, sent as the WvResult
                        // string.
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("status", true);
                        WvResult result = new WvResult();
                        result.data = params;
                        // 激活事件
                        this.fireEvent(callBackEvent, result.toString());
                        // Consuming the key here keeps super from handling the back press while
                        // the page owns it.
                        return true;
                    }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * True when the current url equals the first entry in the back/forward list.
     */
    public boolean startOfHistory() {
        WebBackForwardList backForwardList = copyBackForwardList();
        WebHistoryItem historyItem = backForwardList.getItemAtIndex(0);
        if (historyItem != null) {
            String url = historyItem.getUrl();
            return this.getUrl().equals(url);
        } else {
            return false;
        }
    }

    /**
     * 注册接入
     */
    public void setInteractionListener(InteractionListener interactionListener) {
        mInteractionListener = interactionListener;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback listener) {
        // Exceptions from the core are logged and turned into a null mode, so a failed selection
        // menu does not crash the view; the other three overloads do the same.
        try {
            return super.startActionMode(listener);
        } catch (Exception e) {
            android.taobao.windvane.jsbridge.a_2.f(e, new StringBuilder("startActionMode: "), TAG);
            return null;
        }
    }

    @Override
    public ActionMode startActionModeForChild(View target, ActionMode.Callback listener) {
        try {
            return super.startActionModeForChild(target, listener);
        } catch (Exception e) {
            android.taobao.windvane.jsbridge.a_2.f(e, new StringBuilder("startActionModeForChild: "), TAG);
            return null;
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback listener, int mode) {
        ActionMode mode_ = null;

        try {
            mode_ = super.startActionMode(listener, mode);
        } catch (Exception e) {
            android.taobao.windvane.jsbridge.a_2.f(e, new StringBuilder("startActionMode: "), TAG);
        }

        return mode_;
    }

    @Override
    public ActionMode startActionModeForChild(View target, ActionMode.Callback listener, int mode) {
        ActionMode mode_ = null;
        try {
            mode_ = super.startActionModeForChild(target, listener, mode);
        } catch (Exception e) {
            android.taobao.windvane.jsbridge.a_2.f(e, new StringBuilder("startActionModeForChild: "), TAG);
        }

        return mode_;
    }

    /**
     * Receives scroll changes and intercepted touches forwarded from this view; the boolean from
     * onInterceptTouchEvent is never used here.
     */
    public interface InteractionListener {
        /**
         * 滚动事件
         */
        void OnScrollChanged(int scrollX, int scrollY, int newX, int newY);

        /**
         * @param ev 触摸屏事件
         */
        boolean onInterceptTouchEvent(MotionEvent ev);
    }

    /**
     * One-way flag; nothing in this class resets it.
     */
    public void setIsFinishing() {
        mIsFinishing = true;
    }

    public boolean isFinishing() {
        return mIsFinishing;
    }

    /**
     * 是否是PHA页面
     */
    public boolean isPha() {

        // Compares the exact runtime class name, so a subclass of that class reports false.
        if ("com.alibaba.wireless.zenlarex.pha.container.PHAWVUCWebView".equals(
                this.getClass().getName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是preRender页面
     */
    public boolean isPreRender() {
        // Same exact-name match as isPha, so subclasses of that class also report false.
        return "com.alibaba.wireless.zenlarex.pha.preRender.PreRenderWebView".equals(
                this.getClass().getName());
    }

    public void setIsPop(boolean isPop) {
        mIsPop = isPop;
    }

    public boolean isPop() {
        return mIsPop;
    }

    public long getPageCostTime() {
        // Always 0 in this class.
        return 0;
    }

    /**
     * 是否是http(s)请求
     */
    public boolean isHttpUrl(String url) {
        // An empty url or an opaque uri such as "mailto:x" gives false. The scheme compare is
        // case-sensitive, so "HTTP" does not match.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri != null && uri.isHierarchical()) {
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A registered factory takes precedence; without one the built-in DownloadListenerImpl is
     * used.
     */
    private DownloadListener getDownloadListener() {
        Context context = getCurrentContext();
        DownloadListenerFactory listenerFactory = ServiceLocator.getInstance().getService(DownloadListenerFactory.class);
        if (listenerFactory == null) {
            return new DownloadListenerImpl(context);
        } else {
            return listenerFactory.create(context);
        }
    }

    /**
     * Order matters: the gate sees the raw url, then the https rewrite and host swap run. mLastUrl
     * must be updated before setUCSetting reads it and before the client is told the main frame
     * url.
     */
    @Override
    public void loadUrl(String url) {
        if (isUrlForbidden(url)) {
            return;
        }
        // 转 https
        mLastUrl = UrlUtil.toHttps(url);

        // changeHost returns null when nothing was swapped, and the https url is then kept.
        String newHostUrl = changeHost(mLastUrl);
        if (!TextUtils.isEmpty(newHostUrl)) {
            mLastUrl = newHostUrl;
        }
        WVUCWebViewClient webViewClient = this.webViewClient;
        if (webViewClient instanceof PreloadWebViewClient) {
            ((PreloadWebViewClient) webViewClient).setMainFrameUrl(mLastUrl);
        }
        setUCSetting();
        loadUrlInternal(mLastUrl);
        // Stamped after every load call, so getWebViewInitTime measures up to the latest load, not
        // the first.
        webViewInitEndTime = System.currentTimeMillis();
    }

    /**
     * A url whose host equals the listed mobile host gets its first occurrence of that host
     * replaced with the listed counterpart. Any other host, including a missing one, gives null.
     */
    private String changeHost(String url) {
        String host = Uri.parse(url).getHost();
        if ("view.m.shop.example".equals(host)) {
            return url.replaceFirst(host, "view.shop.example");
        }

        return null;
    }

    public String getLastUrl() { return mLastUrl; }

    /**
     * Same gate, rewrite and client update as loadUrl but without the host swap.
     */
    @Override
    public void postUrl(String url, byte[] postData) {
        if (isUrlForbidden(url)) {
            return;
        }
        url = UrlUtil.toHttps(url);
        mLastUrl = url;
        setUCSetting();
        WVUCWebViewClient webViewClient = this.webViewClient;
        if (webViewClient instanceof PreloadWebViewClient) {
            ((PreloadWebViewClient) webViewClient).setMainFrameUrl(mLastUrl);
        }
        super.postUrl(url, postData);
        webViewInitEndTime = System.currentTimeMillis();
    }

    /**
     * Gated on the base url. The load is marked as "WithData" in the APM flags so the report can
     * tell it from a url load.
     */
    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (isUrlForbidden(baseUrl)) {
            return;
        }
        baseUrl = UrlUtil.toHttps(baseUrl);
        mLastUrl = baseUrl;
        setUCSetting();
        WVUCWebViewClient webViewClient = this.webViewClient;
        if (webViewClient instanceof PreloadWebViewClient) {
            ((PreloadWebViewClient) webViewClient).setMainFrameUrl(mLastUrl);
        }
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);

        if (mApmInfoCollector != null) {
            mApmInfoCollector.flags.put("loadType", "WithData");
        }
        webViewInitEndTime  = System.currentTimeMillis();
    }

    /**
     * Returns whether a step back actually happened, letting callers fall back to closing the
     * page.
     */
    public boolean backHistory() {
        if (super.canGoBack()) {
            super.goBack();
            return true;
        } else {
            return false;
        }
    }

    public void setCloseAfterNewPage(boolean closeAfterNewPage) {
        this.closeAfterNewPage = closeAfterNewPage;
    }

    public boolean isCloseAfterNewPage() {
        return closeAfterNewPage;
    }

    /**
     * Passing null turns off back-key interception in dispatchKeyEvent.
     */
    public void setCallBackEvent(String event) {
        this.callBackEvent = event;
    }

    @Override
    public String getTitle() {
        // A core failure yields "" instead of throwing; destroy relies on this when logging the
        // title.
        try {
            return super.getTitle();
        } catch (Exception e) {
            android.util.Log.e(TAG, "AliWebView.getTitle(): " + e.getMessage());
            return "";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded only when a chrome client is set; exceptions are logged and swallowed.
        if (webChromeClient != null) {
            try {
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                android.util.Log.e(TAG, "onActivityResult error: " + e.getMessage());
            }
        }
    }

    /**
     * Returns the same bridge as getJsBridge.
     */
    @Deprecated
    public JsHandlerInterface getJsBridage() {
        return jsBridge;
    }


    public JsHandlerInterface getJsBridge() {
        return jsBridge;
    }

    public AliWvContext getAliWebContext() {
        return mWebContext;
    }

    public void clearLongClickListener() {
        // Clears the listener on the core view, not the one init set on this view.
        getCoreView().setOnLongClickListener(null);
    }

    /**
     * collectApmInfo runs first because the trackers it reads are nulled below. The observer is
     * captured before the view is detached so the snapshot listener comes off the observer it was
     * attached to.
     */
    @Override
    public void destroy() {
        WebLogProxy.getInstance().webviewDestroy(getLastUrl(),getTitle(),isPha(),mWebViewId);
        collectApmInfo();

        ViewTreeObserver attachedObserver = getViewTreeObserver();
        this.removeAllViews();
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(AliWebView.this);
        }

        // After this, receiveOnProperty no longer forwards JST white-screen events.
        mSolneTecTracker = null;
        if (mWhitePageTracker != null) {
            if (mWhitePageTracker.imageProxy != null) {
                // Cancels a pending image task on the main handler so it cannot run against a
                // destroyed view.
                Handler_.getHandler().removeCallbacks(mWhitePageTracker.imageProxy);
                mWhitePageTracker.imageProxy = null;
            }

            ViewTreeObserver viewTreeObserver = attachedObserver;
            // isAlive is checked because calling remove on a dead observer throws
            // IllegalStateException.
            if (mWhitePageTracker.snapshot != null && viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnGlobalLayoutListener(mWhitePageTracker.snapshot);
                mWhitePageTracker.snapshot = null;
            }
            mWhitePageTracker.ucExtension = null;
            mWhitePageTracker = null;
        }

        if(wvErrorManager instanceof WVJSErrorTracker) {
            ((WVJSErrorTracker)wvErrorManager).clearErrorRecords();
        }

        if (mWVResErrorTracker != null) {
            mWVResErrorTracker.clearErrorRecords();
            mWVResErrorTracker = null;
        }

        // A failure in the core teardown is logged so the remaining cleanup still runs.
        try {
            super.destroy();
        } catch (Throwable t) {
            AppLog.errorText(TAG, "AliWebView.destroy(): " + t.getMessage());
        }
        // Drops this view's context from the holder that initWebContext filled.
        AliWvContextHolder.clear(mWebContext);

        mContext = null;

        if (mLongPressHandler != null) {
            mLongPressHandler.destroy();
            mLongPressHandler = null;
        }
        if( jsBridge != null ) {
        // The bridge is destroyed, but the field still points at it for later getJsBridge calls.
        jsBridge.destroy();
        }

        if (mWebViewLeakGuard != null) {
            if (mWebViewLeakGuard.lifecycleCallbacks != null) {
                // Activity.unregisterActivityLifecycleCallbacks exists only from API 29. On older
                // levels the callbacks are simply dropped along with the guard's references.
                if (Build.VERSION.SDK_INT >= 29) {
                    Reference<?> activityRef = mWebViewLeakGuard.activityRef;
                    Activity activity = activityRef != null ? (Activity) activityRef.get() : null;
                    if (activity != null) {
                        activity.unregisterActivityLifecycleCallbacks(mWebViewLeakGuard.lifecycleCallbacks);
                    }
                }
                mWebViewLeakGuard.lifecycleCallbacks = null;
            }
            mWebViewLeakGuard.activityRef = null;
            mWebViewLeakGuard.webViewRef = null;
            mWebViewLeakGuard = null;
        }
    }

    /**
     * Produces the Object.toString style "class@hex" from the identity hash code, for example
     * "…AliWebView@1b2c3d", whatever toString does.
     */
    public String objectToString() {
        StringBuilder sb = new StringBuilder(this.getClass().getName());
        sb.append("@").append(Integer.toHexString(this.hashCode()));
        return sb.toString();
    }

    private WeakReference<Fragment> fragmentWeakReference;

    /**
     * Held weakly so the view does not keep the fragment alive. A live fragment here is what lets
     * onPause and onPauseExt send APM data.
     */
    public void attachFragment(Fragment fragment) {
        fragmentWeakReference = new WeakReference<Fragment>(fragment);
    }

    public WeakReference<Fragment> getFragmentWeakReference() {
        return fragmentWeakReference;
    }

    ///// 监控 /////

    //======================= APM ↓ ===================================================
    /**
     * 页面信息收集, JS 信息通过 receiveOnProperty 传递
     */
    @Nullable
    private PageData mApmInfoCollector;

    /**
     * Returns early when the collector is missing or already sent. Because finished is set at the
     * end, later calls from onPause, onPauseExt or destroy do nothing.
     */
    private void collectApmInfo() {
        if (mApmInfoCollector == null || mApmInfoCollector.finished) {
            return;
        }

        boolean isPage = false;
        // Page contexts convert the wall-clock navigation start to uptime. With a tag of
        // 1,000,000, a current wall time of 1,005,000 and an uptime of 20,000, the offset is
        // 985,000 and startTime becomes 15,000. A tag of 0 stays 0.
        if (getCurrentContext() instanceof IWebViewPage) {
            isPage = true;
            Object value = this.getTag(R.id.webview_nav_start_time);
            if (value instanceof Long) {
                long timeStamp = (long) value;
                // 换算为 uptime 时间
                if (timeStamp > 0) {
                    timeStamp -= System.currentTimeMillis() - SystemClock.uptimeMillis();
                }
                mApmInfoCollector.startTime = timeStamp;
            }
        }

        String url = getCurrentUrl();
        mApmInfoCollector.flags.put("url", url);
        mApmInfoCollector.flags.put("isPage", isPage);

        int coreType = getCurrentViewCoreType();
        // Only core type 3 is reported as "u4"; every other value is reported as "system".
        String typeName = coreType == 3 ? "u4" : "system";
        mApmInfoCollector.putAttribute("webviewCoreType", typeName);
        mApmInfoCollector.putAttribute("useNewU4CoreCdn", "true");

        // JS 异常
        if (wvErrorManager instanceof WVJSErrorTracker) {
            // Items are cleared and rebuilt from the full record list on each call. The
            // "lineNumber" key carries errorDetail, and message or stack is left out when truncate
            // returns null.
            List<JsErrorRecord> jsErrorRecords = ((WVJSErrorTracker) wvErrorManager).getJSErrorRecords();
            if (jsErrorRecords != null && !jsErrorRecords.isEmpty()) {
                if (mApmInfoCollector.items == null) {
                    mApmInfoCollector.items = new JSONArray();
                }
                mApmInfoCollector.items.clear();
                for (JsErrorRecord record : jsErrorRecords) {
                    JSONObject error = new JSONObject();
                    error.put("url", record.url);
                    error.put("lineNumber", record.errorDetail);
                    String message = JsErrorRecord.truncate(record.source);
                    if (message != null) {
                        error.put("message", message);
                    }
                    String stack = JsErrorRecord.truncate(record.errorInfo);
                    if (stack != null) {
                        error.put("stack", stack);
                    }
                    mApmInfoCollector.items.add(error);
                }
            }
        }

        if (mWhitePageTracker != null) {
            // The page tracker's result sets the white-screen flag and records the pixel ratio and
            // snapshot image.
            WhitePageInfo info = mWhitePageTracker.info;
            if (info != null) {
                if (mApmInfoCollector.errorInfo == null) {
                    mApmInfoCollector.errorInfo = new JSONObject();
                }
                mApmInfoCollector.flags.put("solneTecOccured", info.isWhitePage);
                mApmInfoCollector.errorInfo.put("pixelRatio", info.samePixelRatio);
                mApmInfoCollector.errorInfo.put("snapshotImg", info.snapshotImg);
            }
        }

        if (mSolneTecTracker != null) {
            // 核心同栈白屏
            WVU4SolneTecInfo u4SolneTecInfo = mSolneTecTracker.getU4SolneTecInfo();
            // The core's white-screen info is serialized into the pageUrl field whether or not it
            // reports a white screen.
            if (u4SolneTecInfo != null) {
                if (u4SolneTecInfo.isSolneTec()) {
                    // A core-side white screen only ever sets solneTecOccured to true. It never
                    // clears a true value set earlier from the page tracker info.
                    mApmInfoCollector.flags.put("solneTecOccured", Boolean.TRUE);
                }
                mApmInfoCollector.pageUrl = JSON.toJSONString(u4SolneTecInfo);
            }

            // JST 白屏
            JSONObject jstSolneTecInfo = mSolneTecTracker.getJSTSolneTecInfo();
            // perfInfo is replaced with the JST result even when that result is null.
            mApmInfoCollector.perfInfo = jstSolneTecInfo;
        }

        // 框架端错误
        if (wpData != null) {
            // wpData comes from the base class. mainRequestError is set only for a non-empty
            // error, but resourceInfo always receives all six keys.
            String htmlError = wpData.htmlError;
            if (!TextUtils.isEmpty(htmlError)) {
                mApmInfoCollector.flags.put("mainRequestError", htmlError);
            }
            if (mApmInfoCollector.resourceInfo == null) {
                mApmInfoCollector.resourceInfo = new JSONObject();
            }
            mApmInfoCollector.resourceInfo.put("ucBkpg", wpData.ucBkpg);
            mApmInfoCollector.resourceInfo.put("pageCurrentStatus", wpData.pageCurrentStatus);
            mApmInfoCollector.resourceInfo.put("t2", wpData.t2);
            mApmInfoCollector.resourceInfo.put("progress", wpData.progress);
            mApmInfoCollector.resourceInfo.put("probableReason", wpData.probableReason);
            mApmInfoCollector.resourceInfo.put("htmlError", wpData.htmlError);
        }

        //Res Error
        if (mWVResErrorTracker != null) {
            // Entries are keyed by resource url in extraInfo, so two records for the same url
            // leave only the last one.
            Map<String, WVResourceErrorTracker.ResourceErrorRecord> resourceErrorRecords = mWVResErrorTracker.getResourceErrorRecords();
            if (resourceErrorRecords != null && !resourceErrorRecords.isEmpty()) {
                if (mApmInfoCollector.extraInfo == null) {
                    mApmInfoCollector.extraInfo = new JSONObject();
                }
                for (WVResourceErrorTracker.ResourceErrorRecord resourceError : resourceErrorRecords.values()) {
                    JSONObject error = new JSONObject();
                    error.put("code", resourceError.code);
                    error.put("description", resourceError.description);
                    mApmInfoCollector.extraInfo.put(resourceError.resourceUrl, error);
                }
            }
        }

        // JST 四指标与前后端性能指标
        IWebViewPageModel apmModel = getWebViewContext().getWebViewPageModel();
        // Stage metrics are computed only when the page model is a WVWebViewPageModel.
        if (apmModel instanceof WVWebViewPageModel) {
            if (mApmInfoCollector.config == null) {
                mApmInfoCollector.config = new JSONObject();
            }
            WVWebViewPageModel model = (WVWebViewPageModel) apmModel;
            boolean isSSR = "SSR".equals(model.getPropertyMap().get("H5_H5_renderMode"));
            mApmInfoCollector.flags.put("isSSR", isSSR);
            ConcurrentHashMap<String, Long> stageMap = model.getStageMap();
            // The baseline is H5_initStart, but a positive navigation start from the intent
            // (already in uptime) replaces it.
            Long start = stageMap.get("H5_initStart");
            long navStartTime = mApmInfoCollector.startTime;
            if (navStartTime > 0L) {
                start = navStartTime;
            }
            // With no positive baseline, no stage metric is written.
            if (start != null && start > 0L) {
                JSONObject stageTimes = mApmInfoCollector.config;
                Long initStart = stageMap.get("H5_initStart");
                // Each metric is written only when its stamps exist and are in order, so negative
                // durations never appear. With start 15,000 and initStart 15,120, CRT is 120; an
                // initEnd of 15,300 then gives WIT 180.
                if (initStart != null && initStart >= start) {
                    stageTimes.put("CRT", initStart - start);
                }
                Long initEnd = stageMap.get("H5_initEnd");
                if (initStart != null && initEnd != null && initEnd >= initStart) {
                    stageTimes.put("WIT", initEnd - initStart);
                }
                Long navigationStart = stageMap.get("H5_navigationStart");
                if (navigationStart != null && navigationStart >= start) {
                    stageTimes.put("CLT", navigationStart - start);
                }
                Long ttfb = stageMap.get("H5_H5_ttfb");
                Long responseStart = stageMap.get("H5_H5_responseStart");
                // TTFB prefers the ttfb stamp and falls back to responseStart.
                if (ttfb != null && ttfb >= start) {
                    stageTimes.put("TTFB", ttfb - start);
                } else if (responseStart != null && responseStart >= start) {
                    stageTimes.put("TTFB", responseStart - start);
                }
                Long loadRequest = stageMap.get("H5_loadRequest");
                Long responseEnd = stageMap.get("H5_responseEnd");
                // RTT and DI are measured between request and response stamps, not from the
                // baseline.
                if (loadRequest != null && responseEnd != null && responseEnd >= loadRequest) {
                    stageTimes.put("RTT", responseEnd - loadRequest);
                }
                Long domContentLoadedEnd = stageMap.get("H5_H5_domContentLoadedEventEnd");
                if (domContentLoadedEnd != null && responseEnd != null && domContentLoadedEnd >= responseEnd) {
                    stageTimes.put("DI", domContentLoadedEnd - responseEnd);
                }
                Long loadEventEnd = stageMap.get("H5_loadEventEnd");
                Long loadEventStart = stageMap.get("H5_loadEventStart");
                // The "DCL" key holds loadEventEnd minus loadEventStart, and DPT spans fetchStart
                // to loadEventEnd.
                if (loadEventEnd != null && loadEventStart != null && loadEventEnd >= loadEventStart) {
                    stageTimes.put("DCL", loadEventEnd - loadEventStart);
                }
                Long fetchStart = stageMap.get("H5_fetchStart");
                if (fetchStart != null && loadEventEnd != null && loadEventEnd >= fetchStart) {
                    stageTimes.put("DPT", loadEventEnd - fetchStart);
                }
                Long firstPaint = stageMap.get("H5_firstPaint");
                if (firstPaint != null && firstPaint >= start) {
                    stageTimes.put("FP", firstPaint - start);
                }
                Long jstFcp = stageMap.get("H5_JST_FCP");
                Long fcp = stageMap.get("fcp");
                // FCP prefers the JST stamp and falls back to the "fcp" stamp.
                if (jstFcp != null && jstFcp >= start) {
                    stageTimes.put("FCP", jstFcp - start);
                } else if (fcp != null && fcp >= start) {
                    stageTimes.put("FCP", fcp - start);
                }
                Long displayedTime = stageMap.get("H5_JST_displayedTime");
                // SSR pages switch to the SSR key even when it is absent. displayedTime is then
                // null and neither FSP value is written.
                if (isSSR) {
                    displayedTime = stageMap.get("H5_JST_displayedTime_SSR");
                }
                // FSP is measured from the baseline and FSP_H5 from navigationStart; each is
                // written only when the stamps are in order. ACP follows the same pattern.
                if (displayedTime != null) {
                    if (displayedTime >= start) {
                        stageTimes.put("FSP", displayedTime - start);
                    }
                    if (navigationStart != null && displayedTime >= navigationStart) {
                        stageTimes.put("FSP_H5", displayedTime - navigationStart);
                    }
                }
                Long acpTime = stageMap.get("H5_H5_acpTime");
                if (acpTime != null) {
                    if (acpTime >= start) {
                        stageTimes.put("ACP", acpTime - start);
                    }
                    if (navigationStart != null && acpTime >= navigationStart) {
                        stageTimes.put("ACP_H5", acpTime - navigationStart);
                    }
                }
            }
        }

        // 发送数据
        if (!mApmInfoCollector.finished) {
            // The collector is handed to TaskExecutor2 and then marked finished, so it is sent at
            // most once.
            TaskExecutor2.execute(new y2_2(2, mApmInfoCollector));
            mApmInfoCollector.finished = true;
        }
    }

    @Override
    public void receiveOnProperty(org.json.JSONObject properties) {
        super.receiveOnProperty(properties);
        if (properties != null) {
            if (properties.has("solneTec") && mSolneTecTracker != null) {
                String solneTec = properties.optString("solneTec");
                mSolneTecTracker.onJSTSolneTecEvent(solneTec);
            }
            if (properties.has("pageInfoExt1688") && mApmInfoCollector != null) {
                String pageInfoExt = properties.optString("pageInfoExt1688");
                if (!TextUtils.isEmpty(pageInfoExt)) {
                    JSONObject extInfo;
                    try {
                        // A value that fails to parse is logged and ignored. A parsed object is
                        // merged into attributes under that map's lock, and duplicate keys
                        // overwrite earlier values.
                        extInfo = JSON.parseObject(pageInfoExt);
                    } catch (JSONException e) {
                        Log.e("AliWebApmInfo", "parse pageInfoExt error: " + e.getMessage());
                        extInfo = null;
                    }
                    if (extInfo != null) {
                        synchronized (mApmInfoCollector.attributes) {
                            mApmInfoCollector.attributes.putAll(extInfo);
                        }
                    }
                }
            }
        }
    }

    @Override
    @Nullable
    public WVJSErrorTracker getJSErrorTracker() {
        // Returns null unless the installed error manager is a WVJSErrorTracker.
        if (wvErrorManager instanceof WVJSErrorTracker) {
            return (WVJSErrorTracker) wvErrorManager;
        }
        return null;
    }
    //======================= APM ↑ ===================================================

    //======================= White Page Monitor ↓ ================================
    @Nullable
    private SolneTecState mWhitePageTracker;

    /**
     * Created in initWhitePageTracker and set to null at the start of destroy's cleanup; both
     * collectApmInfo and receiveOnProperty check it for null.
     */
    @Nullable
    private WVSolneTecTracker mSolneTecTracker;

    @Override
    public WVSolneTecTracker getSolneTecTracker() {
        return mSolneTecTracker;
    }


    //======================= Resource Error ↓ ================================
    @Nullable
    private WVResourceErrorTracker mWVResErrorTracker;

    /**
     * Null after destroy, which clears the records and drops the tracker.
     */
    @Override
    @Nullable
    public WVResourceErrorTracker getResourceErrorTracker() {
        return mWVResErrorTracker;
    }

    // ====================== Leak Cheker ↓ ========================================
    @Nullable
    private WebViewLeakGuard mWebViewLeakGuard;

    //======================= Long Press ↓ ================================

    @Nullable
    private LongPressInteraction mLongPressHandler;

    // ====================== WebContext ↓ =========================================

    private boolean forbidProgressBar = false;

    /**
     * Only affects setProgress. The bar itself is created in init before this setter can be
     * called.
     */
    public void setForbidProgressBar(boolean forbidProgressBar) {
        this.forbidProgressBar = forbidProgressBar;
    }

    private static final String TAG = "zenlarex";

    /**
     * 初始化webContext
     */
    public void initWebContext() {
        // Publishes this view's context to the shared holder, and destroy clears it. A caller must
        // invoke this explicitly; construction does not.
        AliWvContextHolder.set(mWebContext);
    }

    // ====================== WebView init time ↓ =========================================
    public long getWebViewInitTime() {

        // With start 1,000 and the last load stamped at 1,350 this returns 350. Before any load
        // the end is still 0.
        return  webViewInitEndTime - webViewInitStartTime;
    }

    public long getWebViewStartInitTime(){
        return webViewInitStartTime;
    }

    /**
     * Both this and onPause may collect APM data; the finished flag makes the second call a no-op.
     */
    public void onPauseExt(){
        if(entryManager!=null) {
            entryManager.onPause();
        }
        if( fragmentWeakReference!=null && fragmentWeakReference.get() != null) {
            collectApmInfo();
        }
    }
    /**
     * entryManager comes from the base class and is skipped when null.
     */
    public void onResumeExt(){
        if(entryManager!=null) {
            entryManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if( fragmentWeakReference!=null && fragmentWeakReference.get() != null) {
            collectApmInfo();
        }
    }


    @Nullable
    private HorizontalProgressBar progressBar;

    /**
     * Does nothing when the bar was never created, is forbidden or has no inner bar. At 100 it
     * posts a task with the captured bar after 200 ms.
     */
    public void setProgress(int newProgress) {
        if (progressBar == null || forbidProgressBar) {
            return;
        }
        if (progressBar.mProgressBar == null) {
            return;
        }
        progressBar.mProgressBar.setProgress(newProgress);
        if (newProgress == 100) {
            final HorizontalProgressBar bar = this.progressBar;
            Handler_.getHandler().postDelayed(new k0_2(8, bar), 200);
        }
    }

    @Override
    public void reload() {
        super.reload();
    }

    public void initStatusBarImmersive(boolean darkText){
        // Only dark text triggers the injection, and only when the context exists and the status
        // bar height resource is found. The CSS variable holds the height as a percentage of
        // screen width: 72 px on a 1080 px width gives about 6.67vw.
        setStatusBarImmersive(darkText);
        if(darkText){
            Context context = getCurrentContext();
            String injectStr = "";
            if(context != null){
                Resources res = context.getResources();
                int resId = res.getIdentifier("status_bar_height", "dimen", "android");
                if (resId > 0) {
                    //安全区域注入
                    double avg = (double) res.getDimensionPixelSize(resId) / DisplayMetrics.getwidthPixels(res.getDisplayMetrics()) * 100.0;
                    // %s formats the double in full, for example "6.666666666666667vw", which CSS
                    // accepts as a length.
                    injectStr = String.format("if(document.children[0]){document.children[0].style.setProperty('--safe-area-inset-top','%svw');}",avg);
                }
            }
            if(!TextUtils.isEmpty(injectStr)){
                injectJsEarly(injectStr);
            }
        }
    }

    /**
     * The same error manager instance is later cast to WVJSErrorTracker by collectApmInfo, destroy
     * and getJSErrorTracker.
     */
    private void initJSErrorTracker() {
        wvErrorManager = new JsErrorManager();
    }

    private void initApmDataHandler() {
        // One collector per view; once sent it is not recreated, so a view reports at most once.
        mApmInfoCollector = new PageData();
    }

    private void initResErrorTracker() {
        mWVResErrorTracker = new LruResourceErrorTracker();
    }

    /**
     * Plain holder for the settings a view is built with.
     */
    public static final class WebViewConfig {
        public Context context;
        public boolean enabled = false;
        public boolean ready = false;
        public String name = null;
        public Map<String, String> paramMap = null;
        /** The page the view is built for. */
        public String url = null;
        /** Take a view pre-rendered for the url when there is one. */
        public boolean usePrerender = false;
        /** The url may be served by a view created ahead of time. */
        public boolean preCreate = false;
        /** Trace ids handed on from the opener. */
        public Map<String, String> openTracingContext = null;
        /**
         * Wall-clock time minus uptime, fixed when the class loads; the same difference
         * collectApmInfo computes fresh. For example, a wall time of 1,005,000 and an uptime of
         * 20,000 give 985,000.
         */
        public static final long uptimeOffset = System.currentTimeMillis() - SystemClock.uptimeMillis();
    }
}
