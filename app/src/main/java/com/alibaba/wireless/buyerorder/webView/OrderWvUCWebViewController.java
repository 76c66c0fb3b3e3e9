/*
 * Hosts one AliWebView inside this view controller, creating it lazily or adopting a preloaded
 * one, and forwards loading, reload, error, loading-view and navi-bar calls to it and to its UI
 * model. Every method except the constructors first asks InstrumentAPI whether $surgeonFlag
 * supports its key; if so, the call goes to surgeon$dispatch and the local body is skipped.
 * initWebView wraps the web view and installs a listener that records the scroll position and the
 * direction of the current touch gesture, and canPullDown combines the two to decide whether a
 * pull-down may start. Call setPreloadWebView before loadUrl so a preloaded page is not loaded
 * again. destroy detaches and destroys the view, after which getWebview builds a new one.
 */
package com.alibaba.wireless.buyerorder.webView;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.view.AbstractNaviBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.zenlarex.core.ErrorViewUIModel;
import com.alibaba.wireless.zenlarex.core.ViewController;
import com.alibaba.wireless.zenlarex.refreshLayout.Pullable;
import com.alibaba.wireless.zenlarex.web.AliWebErrorViewV2;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import java.util.Map;

import app.misc2.InitDataHelper;

public class OrderWvUCWebViewController extends ViewController implements Pullable {
    private static transient ISurgeon $surgeonFlag;

    private String mUrl;

    private Map<String, String> openTracingContextMap;
    private AliWebView mWebView;
    /**
     * True while mWebView came from setPreloadWebView, so both loadUrl overloads do nothing; it
     * goes back to false when getWebview creates a fresh view.
     */
    private boolean mHitPreload = false;

    /**
     * 是否到达顶部
     */
    private boolean isScrollTop = true;

    /**
     * 是否垂直滑动
     */
    private boolean isVerticalSwipe = false;

    /**
     * 触摸点的X坐标
     */
    private float startX;
    /**
     * 触摸点的Y坐标
     */
    private float startY;

    /**
     * Minimum vertical travel, in the pixel units of MotionEvent coordinates, before a move counts
     * as a vertical swipe.
     */
    private final int SWIPE_THRESHOLD = 50; // 滑动距离的阈值（可根据需求调整）


    public OrderWvUCWebViewController(Context context) {
        super(context);
    }

    public OrderWvUCWebViewController(Context context, AttributeSet attr){
        super(context, attr);
    }

    public OrderWvUCWebViewController(Context context, AttributeSet attr, int defStyle){
        super(context, attr, defStyle);
    }

    /**
     * 挂载webView并监听滚动与触摸事件
     * @param webView
     */
    private void initWebView(AliWebView webView) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, webView});
            return;
        }

        // Each adopted view gets a new ErrorViewUIModel; the error, loading and navi-bar methods
        // below act through this model and check its presence or type first.
        webView.setWvUIModel(new ErrorViewUIModel(getContext(), webView));
        ViewGroup vg = new RelativeLayout(getContext());
        // A View may have only one parent and addView throws if it already has one, so a view
        // still attached elsewhere is detached first.
        if(webView.getParent() != null) {
            ((ViewGroup)webView.getParent()).removeView(webView);
        }
        vg.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Weight 1 lets the wrapper take the remaining space along the axis when it is laid out by
        // a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1f;
        addView(vg, params);
        // The listener writes the touch and scroll fields that canPullDown reads; it is replaced
        // on every initWebView call and cleared in destroy.
        webView.setInteractionListener(new AliWebView.InteractionListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void OnScrollChanged(int l, int t, int oldl, int oldt) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, l, t, oldl, oldt});
                    return;
                }
                // Only a top offset of exactly 0 counts, so scrolling down even 1 pixel disables
                // pull-down until the page returns to 0.
                isScrollTop = t == 0;
            }

            @Override
            public final boolean onInterceptTouchEvent(MotionEvent ev) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, ev});
                }

                // Returning false below means the web view never gives up the gesture here; this
                // method only records it.
                int action = ev.getActionMasked();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        startX = ev.getX();
                        startY = ev.getY();
                        // A new gesture starts undecided, so a swipe from the previous gesture
                        // cannot enable pull-down.
                        isVerticalSwipe = false; // 重置状态
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float dx = Math.abs(ev.getX() - startX);
                        float dy = Math.abs(ev.getY() - startY);

                        // Re-evaluated on every move against the down point. For example, down at
                        // (100,200) then a move to (110,270) gives dx 10 and dy 70, so the result
                        // is true; a move to (110,240) gives dy 40, which is under 50, so the
                        // result is false.
                        isVerticalSwipe = dy > dx && dy > SWIPE_THRESHOLD; // 判断是否为垂直滑动
                        break;
                }

                return false;
            }
        });
    }

    @Override
    public boolean canPullDown() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
        }

        // Both must hold: the page is at its top and the gesture is vertical. A horizontal drag or
        // a page scrolled down blocks pull-down.
        return isScrollTop && isVerticalSwipe;
    }

    @Override
    public boolean canPullUp() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        }

        // Pull-up is never offered.
        return false;
    }

    /**
     * 配置errorView
     * @param title
     * @param subTitle
     * @param enablePrireRex 是否允许网络诊断
     */
    public void configErrorView(@Nullable String title, @Nullable String subTitle, boolean enablePrireRex) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, title, subTitle, enablePrireRex});
            return;
        }

        // Reads mWebView directly instead of calling getWebview, so this does nothing before a
        // view exists and never creates one.
        if (mWebView != null && mWebView.getWvUIModel() instanceof ErrorViewUIModel) {
            AliWebErrorViewV2 errorView = ((ErrorViewUIModel) mWebView.getWvUIModel()).getErrorView();
            errorView.setTitle(title);
            errorView.setSubtitle(subTitle);
            errorView.showDiagnosisEntrance(enablePrireRex);
        }
    }

    public void destroy() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
            return;
        }

        // Removes the wrapper and any navi bar from this controller before the view is torn down.
        removeAllViews();

        AliWebView webView = mWebView;
        // Cleared before teardown so that a later getter call builds a new view instead of
        // returning the destroyed one.
        this.mWebView = null;
        if (webView != null) {
            // The listener is an inner class that captures this controller, so it is dropped along
            // with the UI model before destroy.
            webView.setInteractionListener(null);
            webView.setWvUIModel(null);
            // After removeAllViews the view still sits inside its RelativeLayout wrapper, so it is
            // detached from that wrapper too.
            if (webView.getParent() instanceof ViewGroup) ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
    }

    public Map<String, String> getOpenTracingContextMap() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            return (Map<String, String>) $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
        }

        return openTracingContextMap;
    }

    @NonNull
    @Override
    public AliWebView getWebview() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (AliWebView) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }

        // Lazy creation: the first call to this method, or to any helper that goes through it,
        // builds a view with the current openTracingContextMap. setOpenTracingContextMap therefore
        // affects only views created after it.
        if (mWebView == null) {
            AliWebView webView = new AliWebView(getContext(), openTracingContextMap);
            initWebView(webView);
            this.mWebView = webView;
            mHitPreload = false;
        }
        return mWebView;
    }

    /**
     * 隐藏错误/空白页
     */
    public void hideErrorView() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // getWebview may create a view here, so the view is never null; the check guards only the
        // UI model.
        if (getWebview().getWvUIModel() != null) {
            getWebview().getWvUIModel().hideErrorPage();
        }
    }

    /**
     * 隐藏等待页
     */
    public void hideLoadingView() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        if (getWebview().getWvUIModel() != null) {
            getWebview().getWvUIModel().hideLoadingView();
        }
    }

    public void initWebContext() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
            return;
        }

        getWebview().initWebContext();
    }

    public boolean isScrolledTop() {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("25", new Object[]{this});
        }

        return isScrollTop;
    }

    /**
     * 通过该方法加载url
     *
     * @param url 目标url
     */
    @Override
    public void loadUrl(String url) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, url});
            return;
        }
        // Skipped for a view adopted through setPreloadWebView, so its page is not loaded a second
        // time.
        if (!mHitPreload) {
            getWebview().loadUrl(url);
        }
    }

    public void reload() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }

        getWebview().reload();
    }

    @Override
    public void setErrorView(View view) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, view});
            return;
        }

        // Only an ErrorViewUIModel receives the custom error view; other model types are left
        // untouched.
        if (getWebview().getWvUIModel() instanceof ErrorViewUIModel) {
            getWebview().getWvUIModel().setErrorView(view);
        }
    }

    public void setIsFinishing() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        getWebview().setIsFinishing();
    }

    @Override
    public void setLoadingView(View view) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, view});
            return;
        }
        if (getWebview().getWvUIModel() != null) {
            getWebview().getWvUIModel().setLoadingView(view);
        }
    }

    /**
     * 使能加载的loadingView
     * @param enableLoading
     */
    public void setLoadingViewEnabled(boolean enableLoading) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, enableLoading});
            return;
        }

        // Without a UI model, the progress-bar flag is left unchanged as well.
        if (getWebview().getWvUIModel() == null) {
            return;
        }

        //启用loadingView时禁用AliWebView的progressbar
        getWebview().setForbidProgressBar(!enableLoading);

        if (enableLoading) {
            getWebview().getWvUIModel().enableShowLoading();
        } else {
            getWebview().getWvUIModel().disableShowLoading();
        }
    }

    @Override
    public void setNaviBar(AbstractNaviBar naviBar) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, naviBar});
            return;
        }

        // If no view exists yet, the navi bar is added before getWebview adds the web view
        // wrapper, so it comes first in child order; otherwise it is appended after the wrapper.
        addView(naviBar);
        if(getWebview().getWvUIModel() != null){
            getWebview().getWvUIModel().setNaviBar(naviBar);
        }
    }

    public void setOpenTracingContextMap(Map<String, String> openTracingContextMap) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this, openTracingContextMap});
            return;
        }

        // Read only when getWebview creates a new view.
        this.openTracingContextMap = openTracingContextMap;
    }

    public void setPreloadWebView(@NonNull AliWebView webView) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, webView});
            return;
        }

        // Points the adopted view at this controller's context before it is attached here.
        webView.setOuterContext(getContext());
        initWebView(webView);
        this.mWebView = webView;
        // Makes both loadUrl overloads skip loading for this view.
        mHitPreload = true;
    }

    /**
     * 禁用进度条
     * @param forbidden
     */
    public void setProgressBarForbidden(boolean forbidden) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            $surgeonFlag.surgeon$dispatch("23", new Object[]{this, forbidden});
            return;
        }

        //禁用AliWebView的progressbar
        getWebview().setForbidProgressBar(forbidden);
    }

    /**
     * 设置url
     * @param url
     */
    public void setUrl(String url) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, url});
            return;
        }

        this.mUrl = url;
    }

    public void setVerticalSwipe(boolean verticalSwipe) {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24", new Object[]{this, verticalSwipe});
            return;
        }

        // Overrides the swipe state that onInterceptTouchEvent otherwise sets again on each down
        // and move event.
        isVerticalSwipe = verticalSwipe;
    }

    /**
     * 展示错误/空白页
     */
    public void showErrorView() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        if (getWebview().getWvUIModel() != null) {
            getWebview().getWvUIModel().loadErrorPage();
        }
    }

    /**
     * 通过该方法使用post加载url
     * @param intent 携带初始化数据（可含html）
     * @param url 目标url
     * @param postData byte[]格式的postData,不必要
     */
    @Override
    public void loadUrl(Intent intent, String url, byte[] postData) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, intent, url, postData});
            return;
        }

        if (!mHitPreload) {
            //deal with post request
            if (postData != null && postData.length != 0) {
                getWebview().postUrl(url, postData);
            } else {
                // Without post data, inline HTML from the intent's init data takes precedence over
                // fetching the url.
                JSONObject initData = InitDataHelper.getInitData(intent);
                String html = null;
                if (initData != null) {
                    html = initData.getString("html");
                }

                // A null or empty html value falls back to a normal load of the url.
                if (html == null || html.isEmpty()) {
                    getWebview().loadUrl(url);
                } else {
                    // The url acts as the base URL, so relative references resolve against it; the
                    // history URL is null.
                    getWebview().loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
                }
            }
        }
    }
}
