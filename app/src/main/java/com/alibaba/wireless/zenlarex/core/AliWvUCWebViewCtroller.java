/*
 * Hosts an AliWebView in a vertical LinearLayout and builds the view lazily: every call that needs
 * the view runs initView while isInited is false. initView tries, in order, a template prerender,
 * a client prerender, a prerender snapshot, the shared web view pool and finally a new instance.
 * It reads mUrl and openTracingContextMap, so setUrl and setOpenTracingContextMap must be called
 * before the first such call. Reusing a prerendered page sets preloaded, and both loadUrl
 * overloads then skip loading. A touch and scroll listener keeps the isScrollTop and
 * isVerticalSwipe flags that canPullDown combines for pull-to-refresh.
 */
package com.alibaba.wireless.zenlarex.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.export.webview.IWebViewContext;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.pool.WebViewPoolProvider;
import android.taobao.windvane.view.AbstractNaviBar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.zenlarex.performance.prerender.AliPrerenderManager;
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderManager2;
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderWebView;
import com.alibaba.wireless.zenlarex.refreshLayout.Pullable;
import com.alibaba.wireless.zenlarex.web.AliWebErrorViewV2;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.alibaba.wireless.zenlarex.web.IWebViewPage;
import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;

import java.util.HashMap;
import java.util.Map;

import app.misc2.InitDataHelper;
import logging.AppLog;

import bizcheck.WebViewBizCheck;

public class AliWvUCWebViewCtroller extends ViewController implements Pullable
{

  /**
   * Context given to the constructor. It is used to create every view and the web view, and
   * destroy sets it to null.
   */
  protected Context mContext;
  /**
   * Page URL set through setUrl. initView reads it for the template check, the prerender lookup
   * keys and the real URL, so it must be set before the first initView.
   */
  private String mUrl;
  /**
   * Tracing data handed to the web view, but only when it is non-null.
   */
  private Map<String, String> openTracingContextMap;
  /**
   * True once a prerendered page has been reused. Both loadUrl overloads then do nothing, so the
   * page that is already rendered is not loaded a second time.
   */
  private boolean preloaded = false;
  protected AliWebView mWebView;
  /**
   * Down-event position of the current gesture. The move handler in the interaction listener
   * measures from it.
   */
  private float startX;
  private float startY;
  /**
   * Starts true. Only OnScrollChanged updates it, and it is true only while the vertical scroll
   * offset is exactly 0.
   */
  private boolean isScrollTop = true;
  /**
   * Set on each move event of the current gesture and reset to false on each down event.
   * setVerticalSwipe can also override it.
   */
  private boolean isVerticalSwipe = false;
  /**
   * Minimum vertical travel, in the pixel units of MotionEvent coordinates, before a move counts
   * as a vertical swipe.
   */
  private final int SWIPE_THRESHOLD = 50;
  /**
   * Guards the lazy initView. destroy does not reset it, so initView runs at most once per
   * instance.
   */
  protected boolean isInited = false;

  @SuppressLint({"NewApi"})
  public AliWvUCWebViewCtroller(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
    this.mContext = paramContext;
  }

  public AliWvUCWebViewCtroller(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    this.mContext = paramContext;
  }

  public AliWvUCWebViewCtroller(Context paramContext) {
    super(paramContext);
    this.mContext = paramContext;
  }

  private boolean isPreCreateUrl(String paramString) {
    boolean bool = false;
    if (!TextUtils.isEmpty(paramString)) {
      Uri uri = Uri.parse(paramString);
      if (uri.isHierarchical())
        bool = "true".equals(uri.getQueryParameter("x-preload"));
    }
    return bool;
  }

  private boolean isTemplateUrl() {
    boolean bool = false;
    if (!TextUtils.isEmpty(this.mUrl)) {
      Uri uri = Uri.parse(this.mUrl);
      if (!TextUtils.isEmpty(uri.getQueryParameter("pha_html")))
        bool = true;
    }
    return bool;
  }

  private void initView() {
    setOrientation(LinearLayout.VERTICAL);
    HashMap<String, String> object = new HashMap<>();
    //preload
            if (WVCore.getInstance().isUCSupport() && isTemplateUrl()) {
                try {
                    object.put("useTemplateKey","true");
                    mWebView = PreRenderManager2.getInstance().getPreRender(mContext,mUrl,object);
                } catch (Throwable e) {
                    AppLog.errorThrowable("PreInit", "getPreRender by key=[" + mUrl + "] failed", e);
                }
                // Any non-null result marks the page as preloaded here, before the
                // PreRenderWebView check below.
                if (mWebView != null) {
                    preloaded = true;
                    AppLog.logInfo("PreInit", "getPreRender by key=[" + mUrl + "] success");
                }
                if (!WebViewBizCheck.check(mContext)) {
                    WVUCWebView.setBizCode("zenlarex_multi");
                }
            }

            // Unless the template path produced a PreRenderWebView, a view is built through the
            // client prerender, snapshot, pool or new-instance chain.
            if (!(mWebView instanceof PreRenderWebView)) {
                AliWebView.WebViewConfig webViewConfig = new AliWebView.WebViewConfig();
                webViewConfig.context = mContext;
                // preCreate only takes effect when the global enablePreCreateWebView config is
                // also on.
                webViewConfig.preCreate = isPreCreateUrl(mUrl);
                webViewConfig.usePrerender = true;
                webViewConfig.url = mUrl;
                webViewConfig.openTracingContext = openTracingContextMap;

                // Fails fast when mContext is null, for example when destroy ran before the first
                // initView.
                if (webViewConfig.context == null) {
                    throw new IllegalStateException("create AliWebView with null context");
                }
                // createStart is taken before the acquisition attempts, so the reported create
                // stage covers the snapshot or pool lookup or the construction.
                long createStart = SystemClock.uptimeMillis();
                AliWebView view = null;
                // a client-side prerendered web view is taken as it is
                if (webViewConfig.usePrerender && !TextUtils.isEmpty(webViewConfig.url)) {
                    // A view found here skips the touch-handler, real-URL and stage-reporting
                    // setup in the view == null block below.
                    view = AliPrerenderManager.acquireWebView(1, webViewConfig.url, webViewConfig.context);
                    if (view != null) {
                        if (webViewConfig.openTracingContext != null) {
                            view.setOpenTracingContext(webViewConfig.openTracingContext);
                        }
                        AppLog.logInfo("zenlarex", "build: webView from prerenderClient");
                    }
                }
                if (view == null) {
                    // source only names the origin of the view in the build log.
                    String source = "new";
                    if (WVCommonConfig.commonConfig.enablePreCreateWebView && webViewConfig.preCreate) {
                        if (!TextUtils.isEmpty(webViewConfig.url)) {
                            view = AliPrerenderManager.acquireWebView(2, webViewConfig.url, webViewConfig.context);
                            if (view != null) {
                                source = "prerenderSnapshot";
                            }
                        }
                        if (view == null) {
                            // A pooled view that is not an AliWebView is destroyed rather than
                            // used, and the chain falls through to creating a new view.
                            WVUCWebView pooledView = WebViewPoolProvider.getWebViewPool().poll(webViewConfig.context);
                            RVLLog.log(RVLLevel.Info, "ZenlaRex/AliWebViewPool", "poll: hit=" + (pooledView != null));
                            if (pooledView instanceof AliWebView) {
                                view = (AliWebView) pooledView;
                                source = "webViewPool";
                            } else if (pooledView != null) {
                                RVLLog.log(RVLLevel.Warn, "ZenlaRex/AliWebViewPool", "poll: not an AliWebView, destroy it.");
                                pooledView.destroy();
                            }
                        }
                    }
                    if (view == null) {
                        if (!WVCore.getInstance().isUCSupport()) {
                            AppLog.warn("zenlarex", "webview is initializing during its creation");
                        }
                        view = new AliWebView(webViewConfig.context);
                    }
                    AppLog.logInfo("zenlarex", "build: webView from " + source + ", enablePreCreate=" + webViewConfig.preCreate);
                    if (webViewConfig.openTracingContext != null) {
                        view.setOpenTracingContext(webViewConfig.openTracingContext);
                    }
                    // The touch handler is cleared on snapshot, pooled and new views.
                    view.setTouchEventHandler(null);
                    view.getWebViewContext().setRealUrl(webViewConfig.url);
                    if (!TextUtils.isEmpty(null)) {
                        view.setPid(null);
                    }
                    long createEnd = SystemClock.uptimeMillis();
                    // Stage reporting errors are swallowed, so they never abort building the view.
                    try {
                        view.getWebViewContext().getWebViewPageModel().onStage("H5_webViewCreateStart", createStart);
                        view.getWebViewContext().getWebViewPageModel().onStage("H5_webViewCreateEnd", createEnd);
                        view.getWebViewContext().getWebViewPageModel().onProperty("H5_timestampDelta", AliWebView.WebViewConfig.uptimeOffset);
                    } catch (Exception e) {
                        // stage reporting is optional
                    }
                }

                // setRealUrl(mUrl) runs on the view from every path, including a
                // client-prerendered one.
                mWebView = view;
                IWebViewContext webViewContext = mWebView.getWebViewContext();
                webViewContext.setRealUrl(mUrl);
                // For a client prerender, the listener runs when the prerendered page attaches. It
                // sends the page a WV.Event.Prerender.Attach event whose payload comes from the
                // prerenderData of the activity intent, falls back to {}, and gains finalUrl from
                // the URL extra. When mContext is an IWebViewPage, it then posts message 19 to the
                // shared HandlerHolder handler, if that handler is set.
                if ( webViewContext.isClientPrerender() ){
                    webViewContext.addPrerenderAttachEventListener(attachedUrl -> {
                            Intent intent = getIntent();
                            JSONObject data = InitDataHelper.getInitData(intent);
                            JSONObject prerenderData = null;
                            if (data != null) {
                                try {
                                    prerenderData = data.getJSONObject("prerenderData");
                                } catch (JSONException e) {
                                    Log.e("WVInitDataHelper","getPrerenderData error",e);
                                }
                            }
                            if (prerenderData == null) {
                                prerenderData = new JSONObject();
                            }
                            if (intent != null) {
                                String realUrl = intent.getStringExtra("URL");
                                if (!TextUtils.isEmpty(realUrl)) {
                                    prerenderData.put("finalUrl", realUrl);
                                }
                            }
                            mWebView.fireEvent("WV.Event.Prerender.Attach", prerenderData.toJSONString());
                            if (mContext instanceof IWebViewPage ){
                                HandlerHolder instance = HandlerHolder.getInstance();
                                Handler handler = instance.handler;
                                if (handler != null){
                                    handler.sendMessage(Message.obtain(handler, 19));

                                }
                            }
                    });
                    // Stops the loadUrl overloads from reloading a page that was prerendered on
                    // the client.
                    preloaded = true;
                    AppLog.logInfo("PreInit", "hit client prerender by url=[" + this.mUrl + "]");
                }

            } else {
                // The template-prerender view gets only its outer context set. It gets no real URL
                // and no attach listener here.
                mWebView.setOuterContext(mContext);
                AppLog.logInfo("PreInit", "单页preload成功, url=[" + mUrl + "]");
            }

    // Every path installs an ErrorViewUIModel, so the instanceof check in configErrorView passes
    // after initView.
    mWebView.setWvUIModel(new ErrorViewUIModel(mContext,mWebView));

    // The web view fills a RelativeLayout that takes weight 1 in this vertical layout. A navi bar
    // added later by setNaviBar is appended after this container.
    RelativeLayout layout = new RelativeLayout(mContext);
    layout.addView(mWebView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    localLayoutParams.weight = 1.0F;
    addView(layout, localLayoutParams);
    isInited = true;
    // The listener always returns false, so it watches touches without consuming them.
    mWebView.setInteractionListener(new AliWebView.InteractionListener() {
      @Override
      public final boolean onInterceptTouchEvent(MotionEvent event) {
        // remember whether the current gesture is a vertical swipe, used by canPullDown()
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
          startX = event.getX();
          startY = event.getY();
          isVerticalSwipe = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
          float deltaX = Math.abs(event.getX() - startX);
          float deltaY = Math.abs(event.getY() - startY);
          // Example: a down event at (100,100) and a move to (110,160) give deltaX 10 and deltaY
          // 60, so the gesture counts as a vertical swipe. A move to (170,130) does not.
          isVerticalSwipe = deltaY > deltaX && deltaY > SWIPE_THRESHOLD;
        }
        return false;
      }

      @Override
      public final void OnScrollChanged(int l, int t, int oldL, int oldT) {
        boolean bool;
        if (t == 0)
          bool = true;
        else
          bool = false;
        isScrollTop = bool;
      }
    });
  }

  /**
   * Returns null when mContext is not an Activity. The attach listener then finds no init data and
   * no URL extra.
   */
  @Nullable
  private Intent getIntent() {
    Context ctx = mContext;
    if(ctx instanceof Activity){
      return ((Activity)ctx).getIntent();
    }
    return null;
  }

  /**
   * Acts only when the UI model is an ErrorViewUIModel, whose error view is created on first
   * access. A null or empty title or suggestion keeps the previous text, but the current text is
   * still pushed to the existing TextViews.
   */
  public void configErrorView(@Nullable String title, @Nullable String suggestion,
      boolean networkDiagnosis) {
    if (mWebView != null && mWebView.getWvUIModel() instanceof ErrorViewUIModel) {
      AliWebErrorViewV2 errorViewController = ((ErrorViewUIModel) mWebView.getWvUIModel()).getErrorView();
      if (!TextUtils.isEmpty(title)) {
        errorViewController.titleText = title;
      }
      String currentTitle = errorViewController.titleText;
      TextView titleView = errorViewController.titleView;
      if (titleView != null && currentTitle != null) {
        titleView.setText(currentTitle);
      }
      if (!TextUtils.isEmpty(suggestion)) {
        errorViewController.subtitleText = suggestion;
      }
      String currentSubtitle = errorViewController.subtitleText;
      TextView subtitleView = errorViewController.subtitleView;
      if (subtitleView != null && currentSubtitle != null) {
        subtitleView.setText(currentSubtitle);
      }
      errorViewController.updatePrireRexVisibility(networkDiagnosis);
    }
  }

  /**
   * Pull-down needs both conditions. For example, a horizontal drag at the top, or a vertical drag
   * after scrolling down, gives false.
   */
  @Override
  public boolean canPullDown() {
    return this.isScrollTop && this.isVerticalSwipe;
  }

  @Override
  public boolean canPullUp() {
    return false;
  }

  /**
   * Child views are removed before the web view is destroyed. The references to the web view and
   * the context are then dropped.
   */
  public void destroy() {
    removeAllViews();
    this.mWebView.destroy();
    this.mWebView = null;
    this.mContext = null;
  }

  /**
   * Builds the view on first use and returns the view initView chose.
   */
  @Override
  public AliWebView getWebview() {
    if (!isInited)
      initView();
    return this.mWebView;
  }

  public void hideErrorView() {
    if (!isInited) {
      initView();
    }
    if ((mWebView != null) && (mWebView.getWvUIModel() != null))
      mWebView.getWvUIModel().hideErrorPage();
  }

  public void hideLoadingView() {
    if (!isInited) {
      initView();
    }
    if (mWebView == null)
      return;
    if(mWebView.getWvUIModel() != null)
      mWebView.getWvUIModel().hideLoadingView();
  }

  /**
   * Builds the view first if needed, so the web context is always set up on an existing view.
   */
  public void initWebContext() {
    if (!isInited)
      initView();
    this.mWebView.initWebContext();
  }

  /**
   * When preloaded is true, the URL argument is ignored.
   */
  @Override
  public void loadUrl(String url) {
    if (!isInited)
      initView();
    if (!this.preloaded)
    {
      // 单页加载url
      this.mWebView.loadUrl(url);
    }
  }

  /**
   * Does not trigger initView, so calling it before the view exists does nothing.
   */
  public void reload() {
    if (this.mWebView != null)
    {
      this.mWebView.reload();
    }
  }

  @Override
  public void setErrorView(View paramView) {
    if (!this.isInited)
      initView();
    this.mWebView.getWvUIModel().setErrorView(paramView);
  }

  public void setIsFinishing() {
    if (this.mWebView != null) {
      mWebView.setIsFinishing();
    }
  }

  @Override
  public void setLoadingView(View paramView) {
    if (!this.isInited)
      initView();
    this.mWebView.getWvUIModel().setLoadingView(paramView);
  }

  /**
   * Does not trigger initView, so calling it before the view exists does nothing. Disabling
   * loading also forbids the progress bar, and enabling allows it again.
   */
  public void setLoadingViewEnabled(boolean enabled) {
    if (this.mWebView == null) {
      return;
    }
    this.mWebView.setForbidProgressBar(!enabled);

    if (this.mWebView.getWvUIModel() == null) {
      return;
    }
    if (enabled) {
      mWebView.getWvUIModel().enableShowLoading();
    } else {
      mWebView.getWvUIModel().disableShowLoading();
    }
  }

  /**
   * The navi bar is appended to this vertical layout after the web container and is also handed to
   * the UI model.
   */
  @Override
  public void setNaviBar(AbstractNaviBar paramAbstractNaviBar) {
    if (!this.isInited)
      initView();
    addView(paramAbstractNaviBar);
    this.mWebView.getWvUIModel().setNaviBar(paramAbstractNaviBar);
  }

  public void setProgressBarForbidden(boolean bol) {
    if (this.mWebView != null) {
      this.mWebView.setForbidProgressBar(bol);
    }
  }

  /**
   * With an ErrorViewUIModel, loadErrorPage installs the lazily built error view before showing
   * it.
   */
  public void showErrorView() {
    if (!isInited)
      initView();
    if ((mWebView == null) || (mWebView.getWvUIModel() == null)) {
    }
    else {
       mWebView.getWvUIModel().loadErrorPage();
    }
  }

  /**
   * When not preloaded, a non-empty postData is sent as a POST. Otherwise an "html" string in the
   * intent init data is loaded with url as the base, and failing that url is loaded plainly. For
   * example, null postData with init data {"html":"<p>x</p>"} calls loadDataWithBaseURL(url,
   * "<p>x</p>", ...).
   */
  @Override
  public void loadUrl(Intent intent, String url, byte[] postData) {
    if (!isInited) {
      initView();
    }
    if (!preloaded) {
        if ((postData == null) || (postData.length == 0)) {
            JSONObject initData = InitDataHelper.getInitData(intent);
            String html = null;
            if(initData != null){
              html = initData.getString("html");
            }
            if (html == null || html.isEmpty()) {
                mWebView.loadUrl(url);
            } else {
                mWebView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
            }
        } else {
            mWebView.postUrl(url, postData);
        }
    }
  }

  public Map<String, String> getOpenTracingContextMap () {
    return openTracingContextMap;
  }

  public boolean isScrolledTop() {
    return this.isScrollTop;
  }

  /**
   * Must be called before the first initView to reach the web view, because it is read only there.
   */
  public void setOpenTracingContextMap(Map<String, String> openTracingContext) {
    this.openTracingContextMap = openTracingContext;
  }

  /**
   * Must be called before the first initView. Afterwards, initView has already read mUrl.
   */
  public void setUrl(String url) {
    this.mUrl = url;
  }

  /**
   * Overrides the swipe flag until the next down or move event recomputes it.
   */
  public void setVerticalSwipe(boolean isVerticalSwipe) {
    this.isVerticalSwipe = isVerticalSwipe;
  }
}
