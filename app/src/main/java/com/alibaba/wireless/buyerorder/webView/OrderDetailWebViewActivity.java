/*
 * Hosts an order-detail web page in a pull-to-refresh container, with an optional native title bar
 * above it and a lazily built loading overlay. onCreate reads the "URL" extra, may rewrite it
 * through the SSR config and parses display flags from its query before configuring and loading
 * the web controller. Bus events that carry the web view's hashCode as their type switch back-key
 * interception and pull-to-refresh on and off. A local "FINISH_WEB_ACTIVITY" broadcast and the
 * title bar's close and back buttons end the page, and subclasses can hook in through the empty
 * on… callbacks.
 */
package com.alibaba.wireless.buyerorder.webView;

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
import com.alibaba.wireless.buyerorder.util.OrderLog;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.core.IDataTrack;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.MultiWindowUtils;
import com.alibaba.wireless.widget.UrlQueryUtils;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.alibaba.wireless.zenlarex.core.HandlerHolder;
import com.alibaba.wireless.zenlarex.layout.CommonNativeHeaderView;
import com.alibaba.wireless.zenlarex.prefetch.AliHTMLPrefetchHelper;
import com.alibaba.wireless.zenlarex.refreshLayout.PullToRefreshLayout;
import com.alibaba.wireless.zenlarex.ui.OnActivityResultListener;
import com.alibaba.wireless.zenlarex.view.WVLoadingView;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.alibaba.wireless.zenlarex.web.IWebViewPage;

import app.config3.InitDataConfig;
import webview.event.EventModel2;
import logging.TaskExecutor2;
import app.misc2.UrlUtil;
import app.pelsanix.WebLogProxy;
import app.webview.WebViewConfigurator;
import app.zenlarex.config.WvLoadingConfig;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import com.alibaba.wireless.zenlarex.ssr.SSRConfigCenter;
import ssr.SsrFatigueStore;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.Set;

import navigation.Navigator2;

/**
 * Activity around an OrderWvUCWebViewController; also serves as the refresh listener of its
 * PullToRefreshLayout and as an IWebViewPage that reports whether it runs as a single container.
 */
public class OrderDetailWebViewActivity extends AlibabaBaseLibActivity implements
    PullToRefreshLayout.OnRefreshListener, IWebViewPage {

  private static final String TAG = "OrderDetailWebActivity";
  /**
   * Set in onCreate and onResume, cleared in onPause except in Huawei multi-window;
   * onEventMainThread ignores every event while it is false.
   */
  private boolean isRunning = false;
  /**
   * Toggled by the "newListenBack" event; while true the back key is sent to the page as
   * "NewNativeBack" and the activity does not react to it itself.
   */
  private boolean enableBack;
  /**
   * Read from the "orderId" intent extra in onCreate; stays "" if that step throws.
   */
  private String orderId = "";
  private boolean isInHuaweiMagicWindow = false;
  /**
   * Wall-clock milliseconds when onCreate began, exposed through getCreateTime.
   */
  private long createTime;
  /**
   * Title from the __showtitle__ query parameter; when it is non-null it wins over mHtmlTitle in
   * getCommonTitle.
   */
  private String mUrlTitle;
  private String mHtmlTitle;
  private boolean needImmersive = false;
  private boolean mTitleBarVisible;
  /**
   * Decided in onCreate by WvLoadingConfig; selects no-anim transitions and the extra close and
   * back handlers on the title bar.
   */
  private boolean mIsSingleContainer = false;
  /**
   * URL after dealUrlBeforeLoad, handed to both setUrl and loadUrl so the two always agree.
   */
  private String mTargetUrl;
  protected OnActivityResultListener resultListener;
  /**
   * 本地订阅者，一个同一的Activity处理类
   */
  protected WeakActivityHandler mHandler;

  /**
   * wv的基础容器
   */
  private OrderWvUCWebViewController mWebController;

  private ConstraintLayout mRootView;

  private PullToRefreshLayout pullToRefreshLayout;

  private AliWvContext mAliWvContext;

  @Nullable
  private CommonNativeHeaderView titleView;
  @Nullable
  private WVLoadingView mLoadingView;

  /**
   * 边界退出广播
   */
  private final BroadcastReceiver mKillSelfReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Only the "FINISH_WEB_ACTIVITY" action counts; the receiver is registered for that filter
      // in onCreate and unregistered in onDestroy.
      if ("FINISH_WEB_ACTIVITY".equals(intent.getAction())) {
        String acitivtyname = intent.getStringExtra("activityname");
        // Compares the "activityname" extra to this instance's toString(), so a broadcast closes
        // only the one activity whose string it carries, not every web activity.
        if (OrderDetailWebViewActivity.this.toString().equals(acitivtyname)) {
          OrderDetailWebViewActivity.this.finish();
        }
      }
    }
  };

  @Override
  @SuppressLint("SetJavaScriptEnabled")
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // isRunning must be true before events arrive, or onEventMainThread would drop them.
    isRunning = true;
    createTime = System.currentTimeMillis();
    setContentView(R.layout.activity_base_webview_order_detail);

    mRootView = findViewById(R.id.zenlarex_root);
    pullToRefreshLayout = findViewById(R.id.refresh_view);
    pullToRefreshLayout.setOnRefreshListener(this);
    pullToRefreshLayout.enableRefresh(false);
    mWebController = findViewById(R.id.v6_zenlarex_mainview_container);
    // try preload webview
    setPreloadWebView(mWebController);
    mHandler = new WeakActivityHandler(this);
    WebViewConfigurator.getInstance();
    // Publishes this activity's handler in a shared singleton; each new instance overwrites the
    // value left by the previous one.
    HandlerHolder.getInstance().handler = mHandler;

    Intent intent = getIntent();

    String originalUrl = "";
    try {
      // Inside try so that a failing extra lookup leaves originalUrl as "" and the empty check
      // below finishes the page.
      originalUrl = intent.getStringExtra("URL");
      orderId = intent.getStringExtra("orderId");
    } catch (Exception e) {
      Log.e(TAG, "onCreate: get URL from intent: " + e.getMessage());
    }
    // 外链地址为空，点击无反应，把这个页面直接finish掉
    if (TextUtils.isEmpty(originalUrl)) {
      finish();
      return;
    }

    //ssr转换逻辑
    String url = applySSRConfig(originalUrl);

    // 获取post参数
    byte[] postData = Navigator2.getPostData(intent);

    // Must precede the needImmersive check and initTitleView, which read the fields it fills.
    parseUrl(url);

    Uri uri = Uri.parse(url);
    if (!TextUtils.isEmpty(url)) {
      // System Webview 逻辑
      intent.setData(uri);
    }

    // The page's HTML is prefetched while the web view is made.
    final String prefetchUrl = url;
    // Runs on TaskExecutor2, so the HTML fetch overlaps with the rest of onCreate instead of
    // blocking the main thread.
    TaskExecutor2.execute(() -> AliHTMLPrefetchHelper.preloadHTMLResource(prefetchUrl));

    if (UrlUtil.isUseSystemWebView(uri)) {
      // Set before the controller's web view is first touched below, so this one load uses the
      // system web view.
      WVUCWebView.setUseSystemWebViewOnce(true);
    }

    WVCommonConfigData commonConfig = WVCommonConfig.commonConfig;
    // The shared config value is saved here and written back at 218; the zero written at 196 is in
    // effect only for the web view setup in between.
    double ucsdk_alinetwork_rate = commonConfig.ucsdk_alinetwork_rate;
    boolean isUseAliNetwork = false;
    try {
      // Uri.getQueryParameter throws for opaque URIs; the empty catch then leaves isUseAliNetwork
      // false.
      String isAliNetworkParam = uri.getQueryParameter("wvUseUCNetwork");
      // Only the exact string "true" turns the flag on; "1" or "TRUE" do not.
      if (!TextUtils.isEmpty(isAliNetworkParam) && String.valueOf(true).equals(isAliNetworkParam)) {
        isUseAliNetwork = true;
      }
    } catch (Throwable e) {

    }
    if (isUseAliNetwork || InitDataConfig.getInstance().getBoolean("ali_wv_is_use_uc_net", false)) {
      commonConfig.ucsdk_alinetwork_rate = 0;
    }

    if (needImmersive) {
      mSystemBarDecorator.setImmersive(true);
    }

    // Subclasses can override dealUrlBeforeLoad to change the URL that both setUrl and loadUrl
    // receive.
    mTargetUrl = dealUrlBeforeLoad(url);
    mWebController.setUrl(mTargetUrl);
    mWebController.getWebview().setIsPop(false);
    mWebController.getWebview().initStatusBarImmersive(needImmersive);

    mWebController.setLoadingViewEnabled(false);
    mWebController.setProgressBarForbidden(false);
    onWebViewCreate(mWebController.getWebview());

    //自定义注入JS，作为参数传递
    String customInjectedJS = getCustomInjectedJS(intent);
    // Injected early only when the caller passed a non-empty "customInjectedJS" extra;
    // getCustomInjectedJS turns an empty string into null.
    if (!TextUtils.isEmpty(customInjectedJS)) {
      mWebController.getWebview().injectJsEarly(customInjectedJS);
    }

    commonConfig.ucsdk_alinetwork_rate = ucsdk_alinetwork_rate;

    // Has to be set before initTitleView, which reads isSingleContainer() to attach the close and
    // back handlers.
    mIsSingleContainer = WvLoadingConfig.SingletonHolder.instance.matchesClosedCluster(uri);
    if (mIsSingleContainer) {
      overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    // init title bar
    initTitleView();

    LocalBroadcastManager localBroadcastManage = LocalBroadcastManager.getInstance(
        AppUtil.getApplication());
    IntentFilter intentFilter = new IntentFilter("FINISH_WEB_ACTIVITY");
    localBroadcastManage.registerReceiver(mKillSelfReceiver, intentFilter);

    // postData comes from Navigator2 and may be null; the load starts only after the title bar and
    // kill receiver are in place.
    mWebController.loadUrl(intent, mTargetUrl, postData);
    // greenrobot EventBus throws on a second register of the same subscriber, hence the
    // isRegistered guard.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    WebViewConfigurator.getInstance();
    WebLogProxy.getInstance().initWebView(mWebController.getWebview().getLastUrl(),
        mWebController.getWebview().isPha(),
        String.valueOf(mWebController.getWebview().hashCode()));
    //判断fold折叠屏幕是否是多窗口模式
    isInHuaweiMagicWindow = MultiWindowUtils.isHuaweiMultiWindow(this);

  }

  /**
   * 是否命中预加载的 webview
   */
  private void setPreloadWebView(OrderWvUCWebViewController webViewController) {
    // Without a "webViewKey" extra the controller keeps its own web view.
    String cacheKey = getIntent().getStringExtra("webViewKey");
    if (TextUtils.isEmpty(cacheKey)) {
      return;
    }
    AliWebView webView = WebViewCache.getInstance().takeReadyWebView(cacheKey);
    if (webView != null) {
      OrderLog.logDebug(TAG, "hit preload webview: " + cacheKey);
      // Only a non-null cache hit is handed over; a miss falls through silently.
      webViewController.setPreloadWebView(webView);
    }
  }

  private void parseUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }

    Uri uri = Uri.parse(url);
    try {
      // getQueryParameter returns null when the key is absent, and null lets getCommonTitle fall
      // back to the HTML title.
      mUrlTitle = uri.getQueryParameter("__showtitle__");
      if (!TextUtils.isEmpty(mUrlTitle)) {
        // getQueryParameter already decodes once, so this second pass turns a doubly encoded value
        // like "a%2520b" into "a b".
        mUrlTitle = URLDecoder.decode(mUrlTitle, "UTF-8");
      }
    } catch (Exception e) {
      Log.e(TAG, "parseUrl: " + url, e);
    }
    // Immersive mode is on only for the exact value "1".
    needImmersive = "1".equals(uri.getQueryParameter("__immersive__"));
    mTitleBarVisible = UrlUtil.shouldShowTitle(url);
  }

  public void initTitleView() {
    // Both views come from the layout in onCreate; without them no title view is created and
    // titleView stays null.
    if (pullToRefreshLayout == null || mRootView == null) {
      return;
    }

    titleView = new CommonNativeHeaderView(this);
    titleView.setTitleType(1);
    titleView.setTitle(getCommonTitle());
    titleView.setId(R.id.v6_zenlarex_main_actionbar);

    ViewGroup.MarginLayoutParams lp = new ConstraintLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // A visible title in a non-immersive page still turns on immersive status bars, then pushes
    // the bar down by the status bar height so it does not sit under the status bar.
    boolean hasTitle = mTitleBarVisible && !needImmersive;
    if (hasTitle) {
      mSystemBarDecorator.setImmersive(true);
      lp.topMargin = DensityUtil2.getStatusBarHeight();
    }
    titleView.setLayoutParams(lp);
    mRootView.addView(titleView);
    // A GONE title still holds its constraints; ConstraintLayout collapses it to zero height, so
    // the refresh layout moves to the top.
    titleView.setVisibility(mTitleBarVisible ? View.VISIBLE : View.GONE);

    int wvId = pullToRefreshLayout.getId();
    ConstraintSet constraintSet = new ConstraintSet();
    // Cloned after addView so the new title view is part of the set; applyTo then replaces the
    // root's constraints with this set.
    constraintSet.clone(mRootView);
    constraintSet.connect(R.id.v6_zenlarex_main_actionbar, ConstraintSet.TOP,
        ConstraintSet.PARENT_ID,
        ConstraintSet.TOP);
    constraintSet.connect(R.id.v6_zenlarex_main_actionbar, ConstraintSet.START,
        ConstraintSet.PARENT_ID,
        ConstraintSet.START);
    constraintSet.connect(R.id.v6_zenlarex_main_actionbar, ConstraintSet.END,
        ConstraintSet.PARENT_ID, ConstraintSet.END);

    constraintSet.connect(R.id.v6_zenlarex_main_actionbar, ConstraintSet.BOTTOM, wvId,
        ConstraintSet.TOP);
    // The title and the refresh layout are chained both ways: title bottom to web top, and web top
    // to title bottom.
    constraintSet.connect(wvId, ConstraintSet.TOP, R.id.v6_zenlarex_main_actionbar,
        ConstraintSet.BOTTOM);
    constraintSet.applyTo(mRootView);

    if (isSingleContainer()) {
      titleView.getClusterClose().setVisibility(View.VISIBLE);
      titleView.getClusterClose().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finishFromClose(v);
        }
      });
      // Reads the field named mBackImage, declared on AlibabaTitleBarView, from titleView by
      // reflection, and gives it the history-aware back handler.
      View mBackImage = (View) AliReflect.fieldGet(AlibabaTitleBarView.class, titleView, "mBackImage");
      mBackImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finishOrGoBack(v);
        }
      });
    }
    // Called on every path that builds the title, visible or not, so subclasses can adjust it.
    onTitleViewCreate(mTitleBarVisible, titleView);
  }

  public String getCommonTitle() {
    // The URL title is used whenever it is non-null, even when empty: with __showtitle__= and an
    // HTML title "Order", the result is "".
    String commonTitle = mUrlTitle != null ? mUrlTitle : mHtmlTitle;

    if (TextUtils.isEmpty(commonTitle)) {
      commonTitle = "";
    }
    return commonTitle;
  }

  /**
   * （子类可重写） WebView 创建后回调
   */
  public void onWebViewCreate(AliWebView aliWebView) {
  }

  /**
   * (子类可重写) 界面初始化时，可调整 title view,参数：title,titleView
   */
  public void onTitleViewCreate(boolean shouldShow, CommonNativeHeaderView titleView) {
  }

  @Override
  public void onResume() {
    super.onResume();
    // The web context is initialised again on every resume, before the web view itself resumes.
    mWebController.initWebContext();
    mWebController.getWebview().onResume();
    isRunning = true;
  }

  @Override
  public void onPause() {
    super.onPause();
    // In Huawei multi-window the web view is not paused and isRunning stays true, so bus events
    // still reach the page.
    if (!isInHuaweiMagicWindow) {
      mWebController.getWebview().onPause();
      isRunning = false;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    LocalBroadcastManager localBroadcastManage = LocalBroadcastManager.getInstance(
        AppUtil.getApplication());
    // Also runs when onCreate finished early; LocalBroadcastManager ignores a receiver that was
    // never registered.
    localBroadcastManage.unregisterReceiver(mKillSelfReceiver);
    if (mWebController != null) {
      WebViewConfigurator.getInstance();
      // Logs the leave with the last URL and title before destroy, while the web view can still be
      // queried.
      WebLogProxy.getInstance().webviewLeave(mWebController.getWebview().getLastUrl(),
          mWebController.getWebview().getTitle(), false, true,
          String.valueOf(mWebController.getWebview().hashCode()));
      mWebController.destroy();
    }
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * 进入新页面时的loading效果
   */
  private void showNewLoading(String title, String text) {
    // Created and constrained only on first use; later calls reuse the same view and just refresh
    // its texts.
    if (mLoadingView == null) {
      mLoadingView = new WVLoadingView(this);

      mLoadingView.setId(R.id.loading_view);
      mLoadingView.setFocusable(true);
      ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      mRootView.addView(mLoadingView, lp);

      ConstraintSet setLoading = new ConstraintSet();
      setLoading.clone(mRootView);
      // Constraining all four sides to the parent centres the wrap-content loading view in the
      // root.
      setLoading.connect(R.id.loading_view, ConstraintSet.TOP,
          ConstraintSet.PARENT_ID, ConstraintSet.TOP);
      setLoading.connect(R.id.loading_view, ConstraintSet.START,
          ConstraintSet.PARENT_ID, ConstraintSet.START);
      setLoading.connect(R.id.loading_view, ConstraintSet.END,
          ConstraintSet.PARENT_ID,
          ConstraintSet.END);
      setLoading.connect(R.id.loading_view, ConstraintSet.BOTTOM,
          ConstraintSet.PARENT_ID,
          ConstraintSet.BOTTOM);
      setLoading.applyTo(mRootView);
    }
    mLoadingView.initView(title, text);
    mLoadingView.setVisibility(View.VISIBLE);
  }

  /**
   * 加载完成时对新loading做关闭处理
   */
  private void hideNewLoading() {
    if (mLoadingView != null) {
      mLoadingView.setVisibility(View.GONE);
    }
  }

  private void hideLoading() {
    // onHideLoading fires only when the controller and its web view exist.
    if (mWebController != null && mWebController.getWebview() != null) {
      mWebController.hideLoadingView();
      onHideLoading();
    }
  }

  /**
   * (子类可重写) loading 隐藏后回调
   */
  public void onHideLoading() {
  }

  /**
   * show title
   */
  private void showTitle() {
    if (titleView == null) {
      return;
    }
    // A hidden title bar returns before onShowTitle, so that callback runs only while the bar is
    // visible.
    if (!mTitleBarVisible) {
      titleView.setVisibility(View.GONE);
      return;
    }
    titleView.setVisibility(View.VISIBLE);
    titleView.setTitleType(1);
    titleView.setTitle(getCommonTitle());

    onShowTitle(getCommonTitle());
  }

  /**
   * (子类可重写) 界面title渲染, 只有title bar 可见时才调用
   */
  @SuppressWarnings("all")
  public void onShowTitle(String title) {
  }

  /**
   * 设置网页标题
   */
  public void setHtmlTitle(String title) {
    // Only stored; the title bar shows it on the next showTitle or initTitleView, and only while
    // mUrlTitle is null.
    mHtmlTitle = title;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The event is consumed only when interception is on and the controller exists; otherwise the
    // base class handles the key.
    if (enableBack && keyCode == KeyEvent.KEYCODE_BACK) {
      if (mWebController != null) {
        WVStandardEventCenter.postNotificationToJS(mWebController.getWebview(), "NewNativeBack",
            null);
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEventMainThread(EventModel2 eventModel) {
    // Events that arrive while the page is paused are dropped, not queued.
    if (eventModel == null || !isRunning) {
      return;
    }
    final String name = eventModel.name;
    String data = eventModel.dataString;
    if (TextUtils.equals("newListenBack", name)) {
      // Each event's type must equal this web view's hashCode, so events meant for other web views
      // are ignored.
      if (mWebController == null || mWebController.getWebview() == null
          || eventModel.type != mWebController.getWebview().hashCode()) {
        return;
      }
      if (TextUtils.isEmpty(name) || TextUtils.isEmpty(data)) {
        return;
      }
      // Data such as {"isListen":true} enables interception; a payload without "isListen" disables
      // it.
      JSONObject json = JSON.parseObject(data);
      if (json != null && json.containsKey("isListen")) {
        enableBack = json.getBoolean("isListen");
      } else {
        enableBack = false;
      }
    } else if (name
        .equals("refreshSuccess")) {
      if (mWebController != null && pullToRefreshLayout != null
          && eventModel.type == mWebController.getWebview().hashCode()) {
        // History is cleared before the spinner stops, so the page that was reloaded becomes the
        // first history entry.
        mWebController.getWebview().clearHistory();
        pullToRefreshLayout.refreshFinish(0);
      }
    } else if (name.equals("enablePullToRefresh")
        && (mWebController != null && mWebController.getWebview() != null)) {
      if (mWebController.getWebview().hashCode() != eventModel.type) {
        return;
      }
      JSONObject json = JSON.parseObject(data);
      // Data {"enable":true} enables pulling; null JSON or a missing key gives false, keeping the
      // layout's initial disabled state.
      boolean enable = json != null && json.getBooleanValue("enable");
      pullToRefreshLayout.enableRefresh(enable);
    }
  }

  /**
   * Identity here; subclasses override it to change the URL before it is loaded.
   */
  public String dealUrlBeforeLoad(String url) {
    return url;
  }

  private String applySSRConfig(String origin) {
    try {
      // The rewrite happens only when the "fatigue" config is Boolean true; a non-Boolean value
      // throws, and the catch returns the original URL.
      Object isFatigue = SSRConfigCenter.getInstance().getConfig("fatigue");
      if (isFatigue != null && (Boolean) isFatigue) {
        JSONArray blackList = (JSONArray) SSRConfigCenter.getInstance().getConfig("blackList");
        JSONArray whiteList = (JSONArray) SSRConfigCenter.getInstance().getConfig("whiteList");

        boolean isEnableWhiteList = false;
        // Any blacklist prefix match skips the whitelist step; a missing or empty blacklist lets
        // every URL reach it.
        if (blackList != null && blackList.size() > 0) {
          boolean isInBlackList = false;
          for (int i = 0; i < blackList.size(); i++) {
            String blackUrl = (String) blackList.get(i);
            if (origin.startsWith(blackUrl)) {
              isInBlackList = true;
              break;
            }
          }
          if (!isInBlackList) {
            isEnableWhiteList = true;
          }
        } else {
          isEnableWhiteList = true;
        }

        // A missing or empty whitelist, or a blacklisted URL, skips this block and returns origin
        // unchanged.
        if (whiteList != null && whiteList.size() > 0 && isEnableWhiteList) {
          String resultUrl = origin;
          for (int i = 0; i < whiteList.size(); i++) {
            String whiteUrl = (String) whiteList.get(i);
            if (origin.startsWith(whiteUrl)) {
              Uri originUri = Uri.parse(origin);
              // Scheme, host and path without the query form the key for the fatigue lookup.
              String baseURL = originUri.getScheme() + "://" + originUri.getHost()
                  + originUri.getPath();
              // A fatigued match is skipped and the loop tries the next prefix; if every match is
              // fatigued, origin is returned.
              if (!SsrFatigueStore.getInstance().isFatigueWithBaseUrl(baseURL)) {
                Set<String> paramNameList = originUri.getQueryParameterNames();
                Uri.Builder uriBuilder =
                    originUri.buildUpon().scheme("https").clearQuery();
                for (String p : paramNameList) {
                  if (!"pha_html".equals(p)) {
                    // Names come from a set and getQueryParameter returns the first value, so
                    // "a=1&a=2" keeps only "a=1".
                    uriBuilder.appendQueryParameter(p, originUri.getQueryParameter(p));
                  }
                }
                JSONObject urlQuery = (JSONObject) SSRConfigCenter.getInstance().getConfig("urlQuery");
                if (urlQuery != null) {
                  // Config pairs are appended after the original parameters; a name already
                  // present is added again, not replaced.
                  for (String p : urlQuery.keySet()) {
                    uriBuilder.appendQueryParameter(p, (String) urlQuery.get(p));
                  }
                }
                resultUrl = uriBuilder.build().toString();
                break;
              }
            }
          }
          return resultUrl;
        }
      }
    } catch (Exception e) {
      // Any failure, such as a wrong config type, falls back to the unmodified URL below.
      Log.e(TAG, "applySSRConfig error:" + e.getMessage());
    }
    return origin;
  }

  private String getCustomInjectedJS(Intent intent) {
    if (intent != null) {
      String customInjectedJS = intent.getStringExtra("customInjectedJS");
      if (!TextUtils.isEmpty(customInjectedJS)) {
        return customInjectedJS;
      }
    }
    return null;
  }

  @Override
  @SuppressLint("RestrictedApi")
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Swallows only the ACTION_DOWN of Enter; the matching ACTION_UP still reaches the base class.
    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        return true;
      }
    }

    return super.dispatchKeyEvent(event);
  }

  @SuppressWarnings("all")
  public static final class WeakActivityHandler extends Handler {

    /**
     * Instantiates a new Weak activity handler.
     *
     * @param activity the activity
     */
    public WeakActivityHandler(OrderDetailWebViewActivity activity) {
      // The WeakReference is created but not kept in a field, and handleMessage is empty.
      new WeakReference<OrderDetailWebViewActivity>(activity);
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
    }
  }

  @Override
  public String getSimpleActivityName() {
    String url = getIntent().getStringExtra("URL");
    // A String page-name tag on the decor view takes precedence: "Page_OrderDetail" yields
    // "OrderDetail", and every "Page_" in the name is removed.
    if (getWindow() != null && getWindow().getDecorView()
        .getTag(IDataTrack.ID_UT_PAGE_NAME) instanceof String) {
      String pageName = (String) getWindow().getDecorView().getTag(IDataTrack.ID_UT_PAGE_NAME);
      return TextUtils.isEmpty(pageName) ? "" : pageName.replace("Page_", "");
    } else if (!TextUtils.isEmpty(url)) {
      // Without the tag, the name is derived from the "URL" extra, and UTLog is updated with that
      // URL as a side effect.
      String simpleName = CamelCaseUtil.urlToCamelCase(url);
      UTLog.updateH5PageStatus(this, url);
      return simpleName;
    } else {
      return super.getSimpleActivityName();
    }
  }

  @Override
  public boolean isSingleContainer() {
    return mIsSingleContainer;
  }

  @Override
  public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

  }


  @Override
  public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    if (mWebController == null) {
      return;
    }
    AliWebView webView = mWebController.getWebview();
    String url = webView.getUrl();
    // If the current URL already carries pullDownToRefresh=true it is reloaded; otherwise
    // "…/p?id=1" is loaded again with pullDownToRefresh set to true.
    String pullDownToRefresh = UrlQueryUtils.getQueryParam(url, "pullDownToRefresh");
    if (!TextUtils.isEmpty(pullDownToRefresh) && pullDownToRefresh.equals("true")) {
      mWebController.reload();
    } else {
      webView.loadUrl(UrlQueryUtils.replaceQueryParam(url, "pullDownToRefresh", "true"));
    }
  }



  private void finishFromClose(View v) {
    finish();
  }

  private void finishOrGoBack(View v) {
    // Outside a single container the button just closes the page; inside one it steps back through
    // web history first.
    if (!isSingleContainer()) {
      finish();
      return;
    }
    // finish runs only when backHistory reports there was no page to go back to.
    boolean results = mWebController.getWebview().backHistory();
    if (results) {
      return;
    }
    finish();
  }

  /**
   * function: 页面关闭
   */
  @Override
  public void finish() {
    super.finish();
    if (mWebController != null) {
      // Tells the controller before destroy that the page is closing; a null controller is
      // skipped.
      mWebController.setIsFinishing();
    }

    if (isSingleContainer()) {
      // Matches the no-anim transition used when the single container opened, so the page closes
      // without an animation too.
      overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // The web context is fetched again on every result, so a context replaced since onResume still
    // gets the callback.
    mAliWvContext = mWebController.getWebview().getAliWebContext();
    if (mAliWvContext != null) {
      mAliWvContext.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * The interface call back .
   */
  public void setResultListener(OnActivityResultListener listener) {
    // Only stores the listener in resultListener.
    resultListener = listener;
  }


  /**
   * 透明
   */
  public void setTransparent() {
    // Both the root and the web core view are cleared, since either background alone would still
    // hide what lies behind.
    mRootView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
    mWebController.getWebview().getCoreView()
        .setBackgroundColor(android.graphics.Color.TRANSPARENT);
  }

  public boolean isRunning() {
    // Reflects the onResume and onPause state, including the multi-window case where pause leaves
    // it true.
    return isRunning;
  }

  public long getCreateTime() {
    return createTime;
  }

}
