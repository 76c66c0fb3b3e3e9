/*
 * Wraps one PHAWVUCWebView as the IWebView of a single PHA page. instanceWebView either adopts a
 * pre-rendered view from PreRenderManager or builds a new one, then gives it the startup script
 * from getInjectJS. That script holds the JSON environment from getPHAEnvironment, the bundle URL,
 * the native API list, the safe-area CSS variables and the bridge JS. The listener from
 * setWebViewListener is handed to the view only inside instanceWebView, so it should be set before
 * that call; the inner chrome client reads the field live. The OrPreRender load methods do nothing
 * once a pre-rendered view was reused, and onDestroy detaches and releases the view.
 */
package com.alibaba.wireless.zenlarex.pha.container;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.appmonitor.IAppMonitor;
import anet.channel.statist.AlarmObject;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.performance.PerformanceDataFetcher;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderManager;
import com.taobao.pha.core.IPHAAssetsHandler;
import com.taobao.pha.core.PHAAPIManager;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.IStatusBarHeight;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PHAManifest;
import com.taobao.pha.core.tabcontainer.ILoadCallbackHandler;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.uc.webview.export.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class DefaultWebView implements IWebView {
    static final String TAG = "DefaultWebView";
    // webview容器
    private PHAWVUCWebView mWebView = null;
    // 当前的page model
    private PHAContainerModel.Page mPHAPageModel = null;
    private PHAUCClient mPHAUCClient = null;
    // page的监听
    private IWebViewListener mListener = null;
    // 是否命中预加载
    private boolean mPreRender = false;
    // 指定的 pageKey
    private String mPageKey = null;

    private String mManifestUrl;
    private String mPageUrl;
    private long mPageLoadRequestStart;
    /**
     * Uptime in milliseconds taken just before the view is chosen; on a preload hit it is passed
     * to the tab container as the page's start time.
     */
    private long mPageCreateStart;
    private long mPageRenderFinished;
    public int errorCode;
    public String errorMsg;
    // 内置资源校验正则表达式
    List<Pattern> patterns = new ArrayList<>();
    /**
     * When true, instanceWebView fires the adapter's load callback with stage 0 and the wall-clock
     * time before it creates or adopts the view.
     */
    private boolean mNeedReportPerformance = false;

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    /**
     * Every entry of page.offlineResources goes through addOfflineRule, so patterns may end up
     * with fewer entries than the list. A null page or null list leaves patterns empty. The page
     * model is kept for the manifestPreset flag in getPHAEnvironment.
     */
    public DefaultWebView(PHAContainerModel.Page page) {
        this.mPHAPageModel = page;
        // 初始化内置资源配置表达式
        if (page != null) {
            if (page.offlineResources != null) {
                for (String regex : page.offlineResources) {
                    addOfflineRule(regex);
                }
            }
        }
    }

    /**
     * Null and empty rules are dropped without a log, and rules under 3 characters are logged and
     * dropped: "js" is skipped while ".js" is compiled. An invalid regex is logged and reported as
     * an alarm instead of thrown, so one bad rule does not stop the rules after it.
     */
    private void addOfflineRule(String regex) {
        if (TextUtils.isEmpty(regex)) {
            return;
        }
        if (regex != null) {
            if (regex.length() < 3) {
                Log.w(TAG, "Rule ignored due to less than 3 chars: " + regex);
                return;
            }
            try {
                patterns.add(Pattern.compile(regex));
            } catch (Throwable t) {
                Log.e(TAG, "Rule compile with error: " + regex);

                // commit AM for offline resources
                IAppMonitor monitor = AppMonitor.getInstance();
                // No alarm is sent when no monitor instance is available; the failed rule is then
                // only in the error log.
                if (monitor != null) {
                    AlarmObject alarm = new AlarmObject();
                    alarm.module = "PHA";
                    alarm.modulePoint = "Parse offline resource rule failed";
                    alarm.errorMsg = "Original rule: " + regex;
                    monitor.commitAlarm(alarm);
                }
            }
        }
    }

    @Override
    public View getWebView() {
        return mWebView;
    }

    public String getPageKey() {
        return mPageKey;
    }

    @Override
    public int getScrollY() {
        // Returns 0 before instanceWebView has made a view and after onDestroy.
        if (mWebView != null && mWebView.getView() != null) {
            return mWebView.getView().getScrollY();
        }
        return 0;
    }

    @Override
    public Bitmap getPageSnapshot() {
        // Snapshots only go through the UC extension, so a view without it gives null.
        if (mWebView != null && mWebView.getUCExtension() != null) {
            return getUCSnapshot();

        }
        return null;
    }

    private Bitmap getUCSnapshot() {
        int width = mWebView.getWidth();
        int height = mWebView.getHeight();
        // Before layout the size is 0, and Bitmap.createBitmap throws on a zero or negative size,
        // so null is returned first.
        if (width <= 0 || height <= 0) return null;
        //截图
        final android.graphics.Rect srcRect = new Rect(0, 0, width, height);
        // ARGB_4444 takes 2 bytes per pixel, so a 1080x1920 view needs 1080*1920*2 = 4,147,200
        // bytes, about 4 MB.
        Bitmap snapBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        // The same rectangle is used as source and target, so the whole view is copied unscaled.
        // When the UC call reports failure the new bitmap is dropped and null returned.
        if (mWebView.getUCExtension().getCurrentPageSnapshot(srcRect, srcRect, snapBitmap, false,
            1)) {
            return snapBitmap;

        } else {
            return null;
        }
    }

    /**
     * 唯一生成 WebView 的入口, 非失败不能返回 null
     *
     * @param context     上下文
     */
    @Override
    public View instanceWebView(Context context, String url, String pageKey, String pageType, boolean needReportPerformance) {
        // These three fields are overwritten on every call, but a view is only created when none
        // exists yet and a context is given. Later calls return the existing view unchanged, while
        // mPageUrl still feeds the performance key.
        mPageKey = pageKey;
        mNeedReportPerformance = needReportPerformance;
        mPageUrl = url;

        // 优先使用预加载的 WebView，否则新建
        if (mWebView == null && context != null) {

            // 预加载命中
            ITabContainer tabContainer = CommonUtils.getTabContainer(context);
            PHAWVUCWebView preWebView = null;

            // Stays "" when there is no tab container or page URI, which later rules out the
            // downgrade.
            String fullUrl = "";
            if (tabContainer != null && tabContainer.getPageUri() != null) {
                fullUrl = tabContainer.getPageUri().toString();
            }

            // Pre-rendered views are only looked up for a non-empty url; the container's full URL
            // goes along under "fullUrl".
            if (!TextUtils.isEmpty(url)) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("fullUrl", fullUrl);
                preWebView = PreRenderManager.getInstance().getPreRender(url, context, params);
            }

            mPageCreateStart = SystemClock.uptimeMillis();

            if (mNeedReportPerformance) {
                PHAAdapter adapter = PHAGlobal.instance().adapter();
                if (adapter != null) {
                    ILoadCallbackHandler iLoadCallbackHandler = adapter.getLoadCallbackHandler();
                    if (iLoadCallbackHandler != null) {
                        iLoadCallbackHandler.onLoadCallback(0, System.currentTimeMillis());
                    }
                }
            }

            // 注入StatusBar高度到页面.
            int statusBarHeight = 0;
            // Only a context that implements IStatusBarHeight gives a height; any other context
            // yields 0 and so a '0px' top inset.
            if (context instanceof IStatusBarHeight) {
                statusBarHeight = ((IStatusBarHeight) (context)).getStatusBarHeight();
            }

            // Preload hit: the existing view is reused and its recorded preload times are reported
            // instead of fresh ones.
            if (preWebView != null) {
                // 命中了预加载
                mPreRender = true;
                mWebView = preWebView;

                // 预加载信息埋点
                if (tabContainer != null) {
                    // The two zeros fill timing slots that are not known at this point.
                    tabContainer.setPagePerformanceData(mPageCreateStart, 0, 0, url,
                        true, preWebView.mPreloadStartLoad, preWebView.mPreloadPageStartLoad,
                        preWebView.mPreloadPageFinishedLoad, preWebView.mPreloadUrl);
                }
                // The pre-rendered view was built before this call, so it is rebound here to this
                // page's key, type and listener.
                preWebView.setPageKey(mPageKey);
                preWebView.setPageType(pageType);
                preWebView.setListener(mListener);

                String injectJS = getInjectJS(context, this.mPageKey, statusBarHeight);

                // The script is run at once for the document the pre-rendered view already holds,
                // and is also passed to injectJsEarly for loads in this view.
                preWebView.evaluateJavascript(injectJS);
                preWebView.injectJsEarly(injectJS);

                // 是否命中预加载
                PerformanceDataFetcher.getInstance().putPerformanceData(
                    "Page_" + CamelCaseUtil.urlToCamelCase(mPageUrl), "tsp_whpha_preload_hit", "1");

            } else {
                // 普通命中
                mWebView = new PHAWVUCWebView(context, mListener, mPageKey, pageType);
                // add PHA UA
                String ua = mWebView.getSettings().getUserAgentString();
                if (ua != null) {
                    ua = ua + " PHA/1.8.3.0";
                }
                mWebView.setUserAgentString(ua);

                // A new view has no document yet, so the script only goes through injectJsEarly
                // and is not evaluated now.
                mWebView.injectJsEarly(getInjectJS(context, this.mPageKey, statusBarHeight));

                // 是否命中预加载
                PerformanceDataFetcher.getInstance().putPerformanceData(
                    "Page_" + CamelCaseUtil.urlToCamelCase(mPageUrl), "tsp_whpha_preload_hit", "0");
            }

            // 兜底逻辑，如果 WebView 没有 UC 扩展，需要降级
            if (mWebView.getUCExtension() == null && !TextUtils.isEmpty(fullUrl)
                && tabContainer != null) {
                tabContainer.downgrade(context, fullUrl, false);
            }

            // Set on both branches, so progress and title always reach mListener through the inner
            // client.
            setWebChromeClient(new WebChromeClient());

            ViewGroup.LayoutParams viewLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            mWebView.setLayoutParams(viewLP);
        }

        return mWebView;
    }

    /**
     * Statements are appended in a fixed order: environment object, optional bundleUrl, the API
     * list, the four safe-area variables, then bridge JS. The environment is therefore set before
     * the later code in the script runs.
     */
    public String getInjectJS(Context context, String key, int statusBarHeight) {
        StringBuilder builder = new StringBuilder();
        builder.append("window.__pha_environment__=").append(getPHAEnvironment(context, key)).append(";");

        ITabContainer container = CommonUtils.getTabContainer(context);
        Uri pageUri = null;
        if (container != null) {
            pageUri = container.getPageUri();
        }
        String bundleUrl = null;
        if (pageUri != null) {
            bundleUrl = pageUri.toString();
        } else {
            bundleUrl = null;
        }
        if (!TextUtils.isEmpty(bundleUrl)) {
            // JSON.toJSONString quotes and escapes the URL, so quotes or backslashes in it cannot
            // break the script.
            builder.append("window.bundleUrl=").append(JSON.toJSONString(bundleUrl)).append(";");
        }

        // 注入原生可以使用的 API
        builder.append(PHAAPIManager.getAPIListInjectionCode());

        // 注入状态栏
        builder.append("document.documentElement.style.setProperty('--safe-area-inset-top', '")
            .append(CommonUtils.px2dip(statusBarHeight)).append("px');");

        // 注入 Safe Area
        builder.append("document.documentElement.style.setProperty('--safe-area-inset-left', '").append("0").append("');");
        builder.append("document.documentElement.style.setProperty('--safe-area-inset-right', '").append("0").append("');");
        builder.append("document.documentElement.style.setProperty('--safe-area-inset-bottom', '").append("0").append("');");

        // Bridge JS is appended last, and only when an assets handler is registered.
        IPHAAssetsHandler assetsHandler = PHAGlobal.instance().assetsHandler();
        if (assetsHandler != null) {
            builder.append(assetsHandler.getPHABridgeJSContent());
        }

        return builder.toString();
    }

    /**
     * 单纯用于更新 statusBarHeight 状态
     */
    public static String getInjectJSForStatusBar(Context context, int statusBarHeight) {
        // 注入状态栏
        String injectJSStatusBar = "document.documentElement.style.setProperty('--safe-area-inset-top', '"
            + CommonUtils.px2dip(statusBarHeight) + "px');";

        // 注入 Safe Area
        injectJSStatusBar += "document.documentElement.style.setProperty('--safe-area-inset-left', '0');"
            + "document.documentElement.style.setProperty('--safe-area-inset-right', '0');"
            + "document.documentElement.style.setProperty('--safe-area-inset-bottom', '0');";

        // Holds the same four safe-area statements as getInjectJS, without the environment, API
        // list or bridge, so it can be run again when only the status bar height changes.
        return injectJSStatusBar;

    }

    @Override
    public void loadUrl(Context context, String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void loadUrlOrPreRender(Context context, String url) {
        // Skipped after a preload hit because the reused view already holds the page; loadUrl
        // always loads.
        if (mWebView != null && !mPreRender) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void evaluateJavascript(String js) {
        if (mWebView != null) {
            mWebView.evaluateJavascript(js);
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data) {
        if (mWebView != null) {
            // baseUrl doubles as the history URL, and data is always treated as UTF-8 HTML.
            mWebView.loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", baseUrl);
        }
    }

    @Override
    public void loadDataWithBaseURLOrPreRender(String baseUrl, String data) {
        if (mWebView != null && !mPreRender) {
            mWebView.loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", baseUrl);
        }
    }

    @Override
    public void setWebViewListener(IWebViewListener listener) {
        mListener = listener;
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Steps run in order: hide, clear children, detach from the parent, destroy if not already
        // destroyed, then null both fields. Afterwards every delegating method does nothing, and a
        // new instanceWebView call would build a fresh view.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            if (!mWebView.isDestroied()) {
                mWebView.destroy();
            }
            mWebView = null;
            mListener = null;
            LogUtils.logi("page WebView destroy");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public boolean onBackPressed() {
        // Back first walks the view's own history; false tells the caller that nothing was
        // consumed here.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    private void setWebViewClient(WVUCWebViewClient webViewClient) {
        if (webViewClient != null && mWebView != null) {
            mWebView.setWebViewClient(webViewClient);
        }
    }

    private void setWebChromeClient(WVUCWebChromeClient webChromeClient) {
        if (webChromeClient != null && mWebView != null) {
            mWebView.setWebChromeClient(webChromeClient);
        }
    }

    private String getPHAEnvironment(Context context, String key) {
        JSONObject environment = new JSONObject();
        environment.put("platform", "Android");
        environment.put("osName", "Android");

        String osVersion = Build.VERSION.RELEASE;
        // The release string is compared case-insensitively, and a letter release is mapped to a
        // number: "p" becomes "9.0.0" and "Q" becomes "10.0.0". Any other string is passed through
        // unchanged.
        if (osVersion != null && osVersion.toUpperCase(Locale.ROOT).equals("P")) {
            osVersion = "9.0.0";
        }

        //Android Q
        if (osVersion != null && osVersion.toUpperCase(Locale.ROOT).equals("Q")) {
            osVersion = "10.0.0";
        }

        environment.put("osVersion", osVersion);
        environment.put("phaVersion", "1.8.3.0");
        environment.put("appVersion", CommonUtils.getAppVersionName());
        environment.put("deviceModel", Build.MODEL);

        // Without a page model manifestPreset is false.
        boolean manifestPreset = mPHAPageModel != null ? mPHAPageModel.manifestPreset : false;
        String containerType = "generic";
        int navigationBarHeight = 0;
        boolean navigationBarHidden = false;
        boolean disableNativeStatistic = false;

        ITabContainer container = CommonUtils.getTabContainer(context);


        // Without a container the defaults stay: containerType "generic", navigation bar height 0,
        // not hidden, native statistics on. A container without a manifest changes only
        // navigationBarHidden.
        if (container != null) {
            navigationBarHidden = container.isNavigationBarHidden();

            PHAManifest manifest = container.getPHAManifest();
            if (manifest != null) {
                containerType = manifest.getContainerType();
                disableNativeStatistic = manifest.isDisableNativeStatistic();
                navigationBarHeight = manifest.getNavigationBarHeight();
            }
        }

        environment.put("containerType", containerType);
        environment.put("navigationBarHidden", navigationBarHidden);
        environment.put("navigationBarHeight", navigationBarHeight);
        environment.put("disableNativeStatistic", disableNativeStatistic);

        environment.put("manifestPreset", manifestPreset);

        // appName and the screen fields come from the global context, not the passed one, and are
        // left out when it or its resources are null.
        if (PHAGlobal.instance().context() != null) {
            environment.put("appName", PHAGlobal.instance().context().getPackageName());
            if (PHAGlobal.instance().context().getResources() != null) {
                DisplayMetrics displayMetrics = PHAGlobal.instance().context().getResources().getDisplayMetrics();
                environment.put("deviceWidth", displayMetrics.widthPixels);
                environment.put("deviceHeight", displayMetrics.heightPixels);
                environment.put("scale", displayMetrics.density);
            }
        }

        // pageKey is left out of the object when the key is null or empty.
        if (!TextUtils.isEmpty(key)) {
            environment.put("pageKey", key);
        }
        return environment.toJSONString();
    }

    /**
     * Only the end of the full URI string is matched, so "a.js" gives "application/javascript" but
     * "a.js?v=1" gives null.
     */
    static String getContentTypeFromUrl(Uri uri) {
        if (uri == null) {
            return null;
        }
        String url = uri.toString();
        if (url.endsWith(".js")) {
            return "application/javascript";
        } else if (url.endsWith(".css")) {
            return "text/css";
        } else {
            return null;
        }
    }

    /**
     * Reads the outer mListener on each callback, so a listener set after the client was attached
     * still gets progress and titles.
     */
    private class WebChromeClient extends WVUCWebChromeClient {
        static {
            Dog.watch(386, "com.alibaba.wireless:divine_pha");
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mListener != null) {
                mListener.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Only ERROR-level messages are logged, with the line number placed directly before
            // the text; every message still goes to super.
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                if (null != mWebView) {
                    LogUtils.loge(
                        consoleMessage.lineNumber() + consoleMessage.message() + " url " + mWebView.getUrl());
                }
            }

            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            if (mListener != null) {
                mListener.onReceivedTitle(title);
            }
        }

    }

}
