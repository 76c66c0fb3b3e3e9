/*
 * Hosts one web page in an activity. onCreate reads the "URL" extra, may rewrite it for
 * server-side rendering, takes title, immersive and loading flags from its query, starts an HTML
 * prefetch on a background executor, configures the web controller and loads the page. Other code
 * reaches the page through two channels: messages to the WebViewHandler published in HandlerHolder
 * (title, loading, error view), and EventBus events that carry the web view's hash code (back
 * interception, refresh finish, pull-to-refresh toggle). parseUrl must run before initTitleView,
 * because it sets the flags the title bar reads. Subclasses hook in through the empty or
 * pass-through methods onWebViewCreate, onTitleViewCreate, onShowTitle, onHideLoading and
 * dealUrlBeforeLoad.
 */
package com.alibaba.wireless.zenlarex.web;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.config.WVCommonConfigData;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.core.IDataTrack;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.MultiWindowUtils;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.UrlQueryUtils;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.zenlarex.prefetch.AliHTMLPrefetchHelper;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.core.AliWvUCWebViewCtroller;
import com.alibaba.wireless.zenlarex.core.HandlerHolder;
import com.alibaba.wireless.zenlarex.layout.CommonNativeHeaderView;
import com.alibaba.wireless.zenlarex.refreshLayout.PullToRefreshLayout;
import com.alibaba.wireless.zenlarex.ui.OnActivityResultListener;
import com.alibaba.wireless.zenlarex.view.WVLoadingView;
import com.taobao.analysis.v3.FalcoSpan;

import app.activity.ActivitySpanCache;
import app.config3.InitDataConfig;
import app.misc2.UrlUtil;
import app.pelsanix.WebLogProxy;
import app.webview.WebViewConfigurator;
import app.zenlarex.config.WvLoadingConfig;
import logging.TaskExecutor2;
import com.alibaba.wireless.zenlarex.ssr.SSRConfigCenter;
import ssr.SsrFatigueStore;
import webview.event.EventModel2;
import wireless.tracing.FalcoSpanWrapper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import navigation.Navigator2;

/**
 * Page activity that also serves as the pull-to-refresh listener of its own refresh layout.
 * mRootView, pullToRefreshLayout and mWebController are looked up in onCreate, and most other
 * methods assume they exist.
 */
public class AliBaseWebViewActivity extends AlibabaBaseLibActivity implements PullToRefreshLayout.OnRefreshListener, IWebViewPage {

    private static final String TAG = "AliBaseWebViewActivity";

    private AliWvUCWebViewCtroller mWebController;
    private PullToRefreshLayout pullToRefreshLayout;

    /**
     * Wall-clock milliseconds taken in onCreate, exposed through getCreateTime.
     */
    private long createTime;
    /**
     * Set in onCreate and onResume and cleared in onPause; onEventMainThread drops every event
     * while it is false.
     */
    private boolean isRunning = false;
    /**
     * Set at the end of onCreate from MultiWindowUtils; when true, onPause neither pauses the web
     * view nor clears isRunning, so the page keeps running and handling events.
     */
    private boolean isInHuaweiMagicWindow = false;

    /**
     * Set by "newListenBack" events; while true, the back key is sent to the page as
     * "NewNativeBack" instead of reaching the default handling.
     */
    private boolean enableBack;
    /**
     * True only when the URL carries __immersive__=1.
     */
    private boolean needImmersive = false;
    /**
     * Decided in onCreate from the closed-cluster config; it turns off transition animations and
     * adds the close button and the history-aware back button to the title bar.
     */
    private boolean mIsSingleContainer = false;
    /**
     * The URL actually loaded, after applySSRConfig and dealUrlBeforeLoad.
     */
    private String mTargetUrl;
    @Nullable
    private WVLoadingView mLoadingView;
    /**
     * Title from the __showtitle__ query parameter; whenever it is non-null it overrides
     * mHtmlTitle in getCommonTitle.
     */
    private String mUrlTitle;
    private String mHtmlTitle;
    private boolean mTitleBarVisible;
    @Nullable
    private CommonNativeHeaderView titleView;
    private ConstraintLayout mRootView;
    private AliWvContext mAliWvContext;
    private FalcoSpan mSpan;
    /**
     * The same instance is stored in HandlerHolder, so each newly created page replaces the
     * previously published handler.
     */
    protected WebViewHandler mHandler;
    protected OnActivityResultListener resultListener;

    public long getCreateTime() {
        return createTime;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Uri.getQueryParameter already percent-decodes once, and URLDecoder then decodes a second
     * time and also turns '+' into spaces. For example, __showtitle__=My%2520Page becomes
     * "My%20Page" and then "My Page". If decoding throws, mUrlTitle keeps the singly decoded
     * value.
     */
    private void parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri parse = Uri.parse(url);
        try {
            mUrlTitle = parse.getQueryParameter("__showtitle__");
            if (!TextUtils.isEmpty(mUrlTitle)) {
                mUrlTitle = URLDecoder.decode(mUrlTitle, "UTF-8");
            }
        } catch (Exception e) {
            Log.e(TAG, "parseUrl: " + url, e);
        }

        String isImmersive = parse.getQueryParameter("__immersive__");
        needImmersive = "1".equals(isImmersive);
        // The title bar visibility is decided by UrlUtil.shouldShowTitle, not by the parameters
        // read above.
        mTitleBarVisible = UrlUtil.shouldShowTitle(url);
    }

    /**
     * The page name comes first from the decor view's page-name tag, with every "Page_" removed,
     * so "Page_Home" becomes "Home". Without a tag, it is the URL in camel case, and the page
     * status is also recorded; without a URL, it falls back to the superclass name.
     */
    @Override
    public String getSimpleActivityName() {
        String url = getIntent().getStringExtra("URL");
        String simpleName = "";
        if (((getWindow() != null) && (getWindow().getDecorView().getTag(IDataTrack.ID_UT_PAGE_NAME) instanceof String))) {
            simpleName = (String) getWindow().getDecorView().getTag(IDataTrack.ID_UT_PAGE_NAME);
            if (TextUtils.isEmpty(simpleName)) {
                simpleName = "";
            } else {
                simpleName = simpleName.replace("Page_", "");
            }
        } else {
            if (!TextUtils.isEmpty(url)) {
                simpleName = CamelCaseUtil.urlToCamelCase(url);
                UTLog.updateH5PageStatus(this, url);
            } else {
                simpleName = super.getSimpleActivityName();
            }
        }
        return simpleName;
    }

    /**
     * Does nothing until onCreate has found the root and the refresh layout. It adds the bar to
     * the root, then chains the refresh layout's top to the bar's bottom, so web content starts
     * below the bar.
     */
    public void initTitleView() {
        if (pullToRefreshLayout == null || mRootView == null) {
            return;
        }
        titleView = new CommonNativeHeaderView(this);
        titleView.setTitleType(1);
        titleView.setTitle(getCommonTitle());
        titleView.setId(R.id.v6_zenlarex_main_actionbar);
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // The bar gets a top margin equal to the status bar height only when it is visible and the
        // page is not already immersive, so it sits below the now-immersive status bar.
        if (mTitleBarVisible && !needImmersive) {
            // 沉浸式
            mSystemBarDecorator.setImmersive(true);
            lp.topMargin = DensityUtil2.getStatusBarHeight();
        }
        titleView.setLayoutParams(lp);
        mRootView.addView(titleView);
        titleView.setVisibility(mTitleBarVisible ?
                View.VISIBLE : View.GONE);
        int refreshLayoutId = pullToRefreshLayout.getId();
        ConstraintSet set = new ConstraintSet();
        set.clone(mRootView);
        set.connect(R.id.v6_zenlarex_main_actionbar, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(R.id.v6_zenlarex_main_actionbar, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(R.id.v6_zenlarex_main_actionbar, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        set.connect(R.id.v6_zenlarex_main_actionbar, ConstraintSet.BOTTOM, refreshLayoutId, ConstraintSet.TOP);
        set.connect(refreshLayoutId, ConstraintSet.TOP, R.id.v6_zenlarex_main_actionbar, ConstraintSet.BOTTOM);
        set.applyTo(mRootView);
        // In single-container mode, the private mBackImage field is read by reflection and its
        // click is replaced with onBackClick, so back first steps through web history.
        if (isSingleContainer()) {
            titleView.getClusterClose().setVisibility(View.VISIBLE);
            titleView.getClusterClose().setOnClickListener(this::onCloseClick);
            View backImage= (View) AliReflect.fieldGet(AlibabaTitleBarView.class,titleView,"mBackImage");
            backImage.setOnClickListener(this::onBackClick);
        }
        onTitleViewCreate(mTitleBarVisible, titleView);
    }

    /**
     * The web context is read from the web view on every result, instead of being cached, before
     * the result is forwarded to it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mAliWvContext = mWebController.getWebview().getAliWebContext();
        if (mAliWvContext != null) {
            mAliWvContext.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;
        createTime = System.currentTimeMillis();
        // The activity's span comes from ActivitySpanCache, and its context is injected into a
        // string map that is later given to the web controller through setOpenTracingContextMap.
        com.taobao.analysis.v3.o
                tracing = com.taobao.analysis.v3.o.a_2.a;
        FalcoSpanWrapper span = ActivitySpanCache.getInstance().getSpanByActivity(this);
        this.mSpan = span;
        Map<String, String> otherContextMap = tracing.injectContextToMap(span.context());

        setContentView(R.layout.activity_base_webview);
        mRootView = findViewById(R.id.zenlarex_root);
        pullToRefreshLayout = findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(this);
        // Refresh stays off until the page sends an "enablePullToRefresh" event.
        pullToRefreshLayout.enableRefresh(false);
        mWebController = findViewById(R.id.v6_zenlarex_mainview_container);
        mHandler = new WebViewHandler(this);
        WebViewConfigurator.getInstance();
        HandlerHolder.getInstance().handler = mHandler;
        Intent intent = getIntent();
        String url = null;
        try {
            url = intent.getStringExtra("URL");
        } catch (Exception e) {
            Log.e(TAG, "onCreate: get URL from intent: " + e.getMessage());
        }
        // With no URL, the activity finishes before anything is loaded, so the title bar,
        // receiver, EventBus registration and web logging are never set up.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // The rewrite comes before parseUrl, so the title, immersive and loading flags are read
        // from the rewritten URL.
        url = applySSRConfig(url);
        byte[] param = Navigator2.getPostData(intent);
        parseUrl(url);
        Uri parse = Uri.parse(url);
        if (!TextUtils.isEmpty(url)) {
            // Stores the final URL as the intent data, for later readers of getIntent().getData().
            intent.setData(parse);
        }
        // The page's HTML is prefetched while the web view is made; its main request takes the
        // prefetched response when the prefetch matcher accepts the url it loads.
        final String prefetchUrl = url;
        TaskExecutor2.execute(() -> AliHTMLPrefetchHelper.preloadHTMLResource(prefetchUrl));
        // The loading view is shown unless the page's host and path match the config blacklist.
        boolean showLoadingConfigEnabled = shouldShowLoadingByConfig(url);
        if (showLoadingConfigEnabled) {
            showNewLoading("", "");
        }
        // Only an exact "1" in __hideLoading__ forbids the progress bar.
        boolean hideProgressBar = "1".equals(parse.getQueryParameter("__hideLoading__"));
        boolean useSystemWebView = UrlUtil.isUseSystemWebView(parse);
        if (useSystemWebView) {
            // 下一次创建的webview使用系统webview
            WVUCWebView.setUseSystemWebViewOnce(true);
        }

        // The shared config's rate is saved here and forced to 0.0 when the query has
        // wvUseUCNetwork=true or the init flag is set. It is restored once the controller and web
        // view are configured: for example, 0.5 is saved, 0.0 is in effect during setup, and 0.5
        // is back afterwards.
        WVCommonConfigData wvCommonConfigData = WVCommonConfig.commonConfig;
        double ucsdkAlinetworkRate = wvCommonConfigData.ucsdk_alinetwork_rate;

        boolean wvUseUCNetwork = false;
        try {
            String wvUseUCNetworkStr = parse.getQueryParameter("wvUseUCNetwork");
            // Only the exact lowercase "true" counts; parse failures are ignored and leave the
            // flag false.
            if (!TextUtils.isEmpty(wvUseUCNetworkStr) && "true".equals(wvUseUCNetworkStr)) {
                wvUseUCNetwork = true;
            }
        } catch (Throwable e) {
        }
        if (wvUseUCNetwork || (InitDataConfig.getInstance().getBoolean("ali_wv_is_use_uc_net", false))) {
            wvCommonConfigData.ucsdk_alinetwork_rate = 0.0;
        }

        if (needImmersive) {
            mSystemBarDecorator.setImmersive(true);
        }
        // Subclasses may change the URL here; the result is what the controller is given and
        // loads.
        mTargetUrl = dealUrlBeforeLoad(url);
        mWebController.setUrl(mTargetUrl);
        mWebController.setOpenTracingContextMap(otherContextMap);
        mWebController.getWebview().setIsPop(false);
        mWebController.getWebview().initStatusBarImmersive(needImmersive);
        mWebController.setLoadingViewEnabled(showLoadingConfigEnabled);
        mWebController.setProgressBarForbidden(hideProgressBar);
        onWebViewCreate(mWebController.getWebview());
        // A non-empty "customInjectedJS" extra is injected before the page loads.
        String js = getCustomInjectedJS(intent);
        if (!TextUtils.isEmpty(js)) {
            mWebController.getWebview().injectJsEarly(js);
        }
        // recover
        wvCommonConfigData.ucsdk_alinetwork_rate = ucsdkAlinetworkRate;

        // Both the immersive flag above and this single-container flag must be set before
        // initTitleView, which reads them.
        mIsSingleContainer = WvLoadingConfig.SingletonHolder.instance.matchesClosedCluster(parse);
        if (mIsSingleContainer) {
            overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        }
        initTitleView();

        // The receiver is registered before loading, so a finish broadcast can close the page
        // while it loads.
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).registerReceiver(mKillSelfReceiver, new IntentFilter("FINIFSH_WEB_ACTIVITY"));
        // POST data from the navigation intent, if any, goes with the first load.
        mWebController.loadUrl(intent, mTargetUrl, param);

        // The guard keeps a second register call from failing when this instance is already
        // subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        WebViewConfigurator.getInstance();
        WebLogProxy.getInstance()
                .initWebView(
                        mWebController.getWebview().getLastUrl(),
                        mWebController.getWebview().isPha(),
                        String.valueOf(mWebController.getWebview().hashCode()));
        isInHuaweiMagicWindow = MultiWindowUtils.isHuaweiMultiWindow(this);

        if (this.mSpan != null) {
            mSpan.releaseLog("initWebView");
        }
    }

    // 命中配置中的host+path前缀时不展示loading
    private boolean shouldShowLoadingByConfig(String url) {
        WvLoadingConfig wvLoadingConfig = WvLoadingConfig.SingletonHolder.instance;
        Uri uri = Uri.parse(url);
        String key = uri.getHost() + uri.getPath();
        if ("true".equals(wvLoadingConfig.switchValue)) {
            JSONArray noLoadingPaths = wvLoadingConfig.blackList;
            if (noLoadingPaths != null) {
                for (Object item : noLoadingPaths) {
                    if (key.startsWith(item.toString())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private String applySSRConfig(String url) {
        try {
            SSRConfigCenter
                    c = SSRConfigCenter.getInstance();
            boolean ssrEnabled;

            Object enableSSR = c.getConfig("fatigue");
            if (enableSSR == null) {
                return url;
            }
            ssrEnabled = (boolean) enableSSR;
            if (ssrEnabled) {
                JSONArray list = (JSONArray) c.getConfig("blackList");

                boolean hit = false;
                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        String item = (String) list.get(i);
                        if (url.startsWith(item)) {
                            hit = true;
                            break;
                        }
                    }
                }

                list = (JSONArray) c.getConfig("whiteList");

                // A blacklist hit skips the whitelist entirely, so the URL is returned unchanged.
                if (list != null && !list.isEmpty() && !hit) {
                    for (int i = 0; i < list.size(); i++) {
                        String item = (String) list.get(i);
                        if (url.startsWith(item)) {
                            Uri uri = Uri.parse(url);
                            // 所有参数
                            Set<String> paramKeys = uri.getQueryParameterNames();
                            String fatigueKey = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
                            SsrFatigueStore fatigueStore = SsrFatigueStore.INSTANCE;
                            Integer fatigue = !TextUtils.isEmpty(fatigueKey)
                                    ? fatigueStore.fatigueMap.get(fatigueKey) : null;
                            if (!fatigueStore.fatigueMap.containsKey(fatigueKey) || fatigue == 0) {
                                Uri.Builder builder = uri.buildUpon().scheme("https").clearQuery();
                                for (String key : paramKeys) {
                                    if ("pha_html".equals(key)) {
                                        //SSR去除此参数
                                        continue;
                                    }
                                    builder.appendQueryParameter(key, uri.getQueryParameter(key));
                                }
                                JSONObject jsonObject = (JSONObject) SSRConfigCenter.getInstance().getConfig("urlQuery");
                                if (jsonObject != null) {
                                    // add url params
                                    Set<String> keys = jsonObject.keySet();
                                    for (String key : keys) {
                                        builder.appendQueryParameter
                                                (key,
                                                        (String)
                                                                jsonObject.get(key));
                                    }
                                }
                                url = builder.build().toString();
                                // Only the first matching whitelist entry applies.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("AliBaseWebViewActivity", "applySSRConfig error:" + e.getMessage());
        }
        return url;
    }

    /**
     * An empty extra is reported as null, so callers skip injection.
     */
    private String getCustomInjectedJS(Intent intent) {
        if (intent != null) {
            String js = intent.getStringExtra("customInjectedJS");
            if (!TextUtils.isEmpty(js)) {
                return js;
            }
        }
        return null;
    }

    /**
     * Only ENTER key-down events are swallowed; the matching key-up still goes to the normal
     * dispatch.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The leave log and the span finish happen only when the controller exists. The span is closed
     * before the controller is destroyed, and EventBus is unregistered last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).unregisterReceiver(mKillSelfReceiver);
        if (mWebController != null) {
            WebViewConfigurator.getInstance();
            WebLogProxy.getInstance()
                    .webviewLeave(
                            mWebController.getWebview().getLastUrl(),
                            mWebController.getWebview().getTitle(),
                            false,
                            true,
                            String.valueOf(mWebController.getWebview().hashCode()));

            if (this.mSpan != null) {
                mSpan.releaseLog("webviewLeave");
                mSpan.finish();
            }

            mWebController.destroy();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //kill self job start
    private final BroadcastReceiver mKillSelfReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("FINIFSH_WEB_ACTIVITY".equals(intent.getAction())) {
                String objectName = intent.getStringExtra("activityname");
                //用户传进来的activity名称
                if((AliBaseWebViewActivity.this).toString().equals(objectName)){
                    AliBaseWebViewActivity.this.finish();
                }
            }
        }
    };
    //kill self job end

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(final EventModel2 model) {
        if (model == null || !isRunning) {
            return;
        }
        String name = model.name;
        String data = model.dataString;
        if (TextUtils.equals("newListenBack", name)) {
            if (mWebController == null || mWebController.getWebview() == null || model.type != mWebController.getWebview().hashCode()) {
                return;
            }
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(data)) {
                return;
            }

            // A missing "isListen" key turns interception off, and {"isListen":true} turns it on.
            JSONObject jsonObject = JSON.parseObject(data);
            if (jsonObject == null || !jsonObject.containsKey("isListen")) {
                enableBack = false;
            } else {
                enableBack = jsonObject.getBoolean("isListen");
            }
        } else if (name.equals("refreshSuccess")) {
            if (mWebController == null || pullToRefreshLayout == null) {
                return;
            }
            if (model.type != mWebController.getWebview().hashCode()) {
                return;
            }
            // History is cleared before the refresh spinner stops, so back does not return to the
            // page entry from before the refresh.
            mWebController.getWebview().clearHistory();
            pullToRefreshLayout.refreshFinish(0);
        } else if (name.equals("enablePullToRefresh")) {
            if (mWebController == null || mWebController.getWebview() == null || mWebController.getWebview().hashCode() != model.type) {
                return;
            }
            JSONObject jsonObject = JSON.parseObject(data);
            // Data that is absent or has no "enable" key disables refresh; {"enable":true} enables
            // it.
            boolean enablePullToRefresh = jsonObject != null && jsonObject.getBooleanValue("enable");
            pullToRefreshLayout.enableRefresh(enablePullToRefresh);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (enableBack) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mWebController != null) {
                    // While the page listens, the key press is consumed here and the page decides
                    // what back means.
                    WVStandardEventCenter.postNotificationToJS(mWebController.getWebview(), "NewNativeBack", null);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isInHuaweiMagicWindow) {
            mWebController.getWebview().onPause();
            isRunning = false;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout refreshLayout) {
        if (mWebController == null) {
            return;
        }
        AliWebView webView = mWebController.getWebview();
        String url = webView.getUrl();
        String refresh = UrlQueryUtils.getQueryParam(url, "pullDownToRefresh");
        if (!TextUtils.isEmpty(refresh) && refresh.equals("true")) {
            mWebController.reload();
        } else {
            webView.loadUrl(UrlQueryUtils.replaceQueryParam(url, "pullDownToRefresh", "true"));
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout refreshLayout) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The web context is initialised again on each resume, before the web view itself resumes.
        mWebController.initWebContext();
        mWebController.getWebview().onResume();
        isRunning = true;
    }

    /**
     * The view is created and added once, with all four edges constrained to the parent so it
     * covers the centre of the root, and is then reused. onCreate passes empty strings, and
     * handler message 20 passes the bundle's "theme" and "text".
     */
    private void showNewLoading(String backUrl, String loadingType) {
        if (mLoadingView == null) {
            mLoadingView = new WVLoadingView(this);
            int loadingViewId = R.id.loading_view;
            mLoadingView.setId(loadingViewId);
            mLoadingView.setFocusable(true);
            ViewGroup.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mRootView.addView(mLoadingView, params);

            ConstraintSet set = new ConstraintSet();
            set.clone(mRootView);
            set.connect(loadingViewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.connect(loadingViewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            set.connect(loadingViewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.connect(loadingViewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            set.applyTo(mRootView);
        }
        mLoadingView.initView(backUrl, loadingType);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the controller's loading view and then calls the onHideLoading hook; it is separate
     * from hideNewLoading, which only hides mLoadingView.
     */
    private void hideLoading() {
        if (mWebController == null) {
            return;
        }
        mWebController.hideLoadingView();
        onHideLoading();
    }

    public void onHideLoading() {
    }

    private void hideNewLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads "title", "subtitle" and "showPrireRexEntry" from the bundle; missing keys give null or
     * false.
     */
    private void showNewLoadFailed(@NonNull Bundle bundle) {
        if (mWebController != null) {
            mWebController.configErrorView(
                    bundle.getString("title"),
                    bundle.getString("subtitle"),
                    bundle.getBoolean("showPrireRexEntry"));
            mWebController.showErrorView();
        }
    }

    private void onCloseClick(View view) {
        this.finish();
    }

    /**
     * In single-container mode, the web view's history is tried first and the page finishes only
     * when there is nothing to go back to; otherwise back always finishes.
     */
    private void onBackClick(View view) {
        if (!isSingleContainer()) {
            finish();
            return;
        }
        boolean hasHandled = mWebController.getWebview().backHistory();
        if (!hasHandled) {
            finish();
        }
    }

    @Override
    public boolean isSingleContainer() {
        return mIsSingleContainer;
    }

    /**
     * Color 0 is fully transparent ARGB, applied to both the root and the web core view; call it
     * only after onCreate has set both.
     */
    public void setTransparent() {
        mRootView.setBackgroundColor(0);
        View coreView = mWebController.getWebview().getCoreView();
        coreView.setBackgroundColor(0);
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a destroyed page alive; messages
     * that arrive after collection are dropped.
     */
    public static final class WebViewHandler extends Handler {
        public final WeakReference<AliBaseWebViewActivity> activityRef;

        public WebViewHandler(AliBaseWebViewActivity target) {
            activityRef = new WeakReference<>(target);
        }

        @Override
        public final void handleMessage(@NonNull Message msg) {
            AliBaseWebViewActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            switch (msg.what) {
                // A title update applies only when arg1 equals this activity's hash code, while
                // message 21 is matched against the web view's hash code instead.
                case 17:
                    if (msg.arg1 == target.hashCode()) {
                        String title = (String) msg.obj;
                        target.setHtmlTitle(title);
                        target.showTitle();
                    }
                    break;
                case 18:
                    target.hideLoading();
                    break;
                case 19:
                    target.hideNewLoading();
                    break;
                case 20:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        target.showNewLoading(bundle.getString("theme"), bundle.getString("text"));
                    }
                    break;
                case 21:
                    int hashCode = msg.arg1;
                    AliWvUCWebViewCtroller webViewCtroller = target.mWebController;
                    if (webViewCtroller != null && webViewCtroller.getWebview() != null && webViewCtroller.getWebview().hashCode() == hashCode) {
                        Bundle bundle1 = msg.getData();
                        if (bundle1 != null) {
                            target.showNewLoadFailed(bundle1);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reapplies the combined title and notifies onShowTitle only when the bar is meant to be
     * visible; otherwise it keeps the bar hidden.
     */
    private void showTitle() {
        if (titleView == null) {
            return;
        }
        if (!mTitleBarVisible) {
            titleView.setVisibility(View.GONE);
            return;
        }
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitleType(1);
        titleView.setTitle(getCommonTitle());
        onShowTitle(getCommonTitle());
    }

    public void onShowTitle(String newTitle) {

    }

    /**
     * A non-null URL title always wins. With mUrlTitle null and mHtmlTitle "Shop", the result is
     * "Shop"; with mUrlTitle "", the result is "" even though an HTML title exists.
     */
    public String getCommonTitle() {
        String s = mUrlTitle == null ? mHtmlTitle : mUrlTitle;
        return TextUtils.isEmpty(s) ? "" : s;
    }

    public void setHtmlTitle(String title) {
        this.mHtmlTitle = title;
    }

    public void onTitleViewCreate(boolean newVisibility, CommonNativeHeaderView headerView) {

    }

    public void onWebViewCreate(AliWebView webView) {

    }

    /**
     * Pass-through hook; the returned string is what mTargetUrl becomes and what gets loaded.
     */
    public String dealUrlBeforeLoad(String url) {
        return url;
    }

    public void setResultListener(OnActivityResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * The controller is marked finishing after super.finish(). Single-container pages suppress the
     * exit animation here, matching the suppressed entry animation in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        if (mWebController != null) {
            mWebController.setIsFinishing();
        }

        if (isSingleContainer()) {
            overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        }
    }

}
