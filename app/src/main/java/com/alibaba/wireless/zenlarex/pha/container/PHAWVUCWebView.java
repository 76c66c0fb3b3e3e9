/*
 * A UC-based web view for PHA pages. preRenderInit works out a status bar height from the URL and
 * the tab container config, adds a PHA token to the user agent, injects status-bar JS, and
 * installs a client that records load times and fires a preload event. Touch and overscroll events
 * go first to an optional listener, and either one can consume them. A touch-down stops an
 * enclosing ViewPager from intercepting, and an overscroll lets it intercept again, so paging
 * resumes once the page hits its scroll edge. destroy drops the listener.
 */
package com.alibaba.wireless.zenlarex.pha.container;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderWebView;
import com.alibaba.wireless.zenlarex.web.AliWebViewClient;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.viewpagerx.ViewPager;
import com.taobao.tao.util.SystemBarDecorator;
import com.taobao.tao.util.TBStatusBarUtils;
import com.uc.webview.export.WebView;

public class PHAWVUCWebView extends PreRenderWebView {

    static {
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    /**
     * Immersive mode needs both the URL query flag status_bar_transparent=true and, when a tab
     * container config exists, its enableImmersive. For example, "?status_bar_transparent=true"
     * with enableImmersive false gives a height of 0.
     */
    @Override
    public void preRenderInit(String url) {
        super.preRenderInit(url);
        this.mPreloadUrl = url;
        boolean immersive = false;
        int height = 0;
        // If parsing throws, immersive stays false, so the status bar height stays 0.
        try {
            Uri uri = Uri.parse(url);
            if(uri != null && uri.isHierarchical()) {
                immersive = uri.getBooleanQueryParameter("status_bar_transparent", false);
                if(immersive && PHAGlobal.instance().tabContainerConfig() != null) {
                    immersive = PHAGlobal.instance().tabContainerConfig().enableImmersive();
                }
            }
        } catch (Throwable t) {
            // 部分 url 的 parse 会抛异常
        }
        // 在 android 4.4 以下不支持状态栏透明设定
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || TBStatusBarUtils.isMIUIDevice() || TBStatusBarUtils.isMeizuDevice())
                && immersive) {
            // Only here does height become non-zero. Otherwise the injected JS is built with 0.
            height = SystemBarDecorator.getStatusBarHeight(getContext());
        }

        // A null user agent is passed on unchanged, without the PHA token.
        String oldUA = this.getSettings().getUserAgentString();
        if (oldUA != null) {
            oldUA = oldUA + " PHA/1.8.3.0";
        }
        this.setUserAgentString(oldUA);

        String js = DefaultWebView.getInjectJSForStatusBar(getContext(), height);
        // The JS is injected even when the height is 0.
        injectJsEarly(js);

        this.setWebViewClient(new AliWebViewClient(this.getContext()) {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // These timestamps use uptimeMillis, the same clock as mPreloadStartLoad, so their
                // differences give load durations.
                mPreloadPageStartLoad = SystemClock.uptimeMillis();
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The finish time and the preload event come after the base client's handling.
                mPreloadPageFinishedLoad = SystemClock.uptimeMillis();
                // 预加载事件
                PHAWVUCWebView.this.fireEvent("WV.Event.Preload.OnLoad");
            }

            @Override
            // 模板预加载时，访问当前地址改为加载真实地址
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // During a template preload, navigating to the URL already shown loads realUrl
                // instead. Returning true consumes the original navigation.
                if(templatePreload && !TextUtils.isEmpty(realUrl) && !TextUtils.isEmpty(url) && url.equals(getCurrentUrl())) {
                    PHAWVUCWebView.this.loadUrl(realUrl);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
    }
    
    /**
     * Set when the object is constructed, so it marks the start of the preload before any page
     * event.
     */
    public long mPreloadStartLoad = SystemClock.uptimeMillis();
    public long mPreloadPageStartLoad;
    public long mPreloadPageFinishedLoad;
    public String mPreloadUrl;

    private IWebView.IWebViewListener mListener = null;
    private String pageKey;
    private String pageType;

    public PHAWVUCWebView(Context context) {
        super(context);
    }

    public PHAWVUCWebView(Context context, final IWebView.IWebViewListener listener, String pageKey, String pageType) {
        super(context);
        this.mListener = listener;
        this.pageKey = pageKey;
        this.pageType = pageType;
    }

    @Override
    public void OnScrollChanged(int newX, int newY, int oldX, int oldY) {
        super.OnScrollChanged(newX, newY, oldX, oldY);
        if(mListener != null) {
            mListener.onScrollListener(newX, newY, oldX, oldY);
        }
    }

    /**
     * On touch-down, an enclosing ViewPager is told not to intercept, so the page gets the
     * gesture. If the listener returns true, the event counts as handled and the base dispatch is
     * skipped.
     */
    @Override
    public boolean coreDispatchTouchEvent(MotionEvent ev) {
        // 按下时阻止外层 ViewPager 拦截触摸事件
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = findViewParentIfNeeds(this);
            if(parent instanceof ViewPager) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        if(mListener != null) {
            boolean ret = mListener.dispatchTouchEvent(ev);
            if(ret) {
                return true;
            }
        }
        return super.coreDispatchTouchEvent(ev);
    }

    @Override
    public boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX,
            int scrollY, int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {
        // Overscroll means the content has hit an edge, so the ViewPager may intercept again and
        // take over the swipe.
        ViewParent parent = findViewParentIfNeeds(this);
        if(parent instanceof ViewPager) {
            parent.requestDisallowInterceptTouchEvent(false);
        }

        // With no listener this is false, and the base overscroll handling always runs.
        boolean ret = mListener != null && mListener.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
        if(ret) {
            return true;
        }
        return super.coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
    /**
     * Walks up the parents recursively and returns the first ViewPager. If there is none, it
     * returns the topmost non-View parent, or null when detached. Callers check instanceof
     * ViewPager, so any other result is ignored.
     */
    private ViewParent findViewParentIfNeeds(View view) {
        ViewParent parent = view.getParent();
        if(parent instanceof ViewPager) {
            return parent;
        } else if(parent instanceof View){
            return findViewParentIfNeeds((View) parent);
        } else {
            return parent;
        }
    }

    public String getPageKey() {
        return pageKey;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setListener(final IWebView.IWebViewListener listener) {
        this.mListener = listener;
    }

    @Override
    public void destroy() {
        // Clearing the listener stops later scroll and touch callbacks from reaching it.
        super.destroy();
        if(mListener != null) {
            mListener = null;
        }
    }
}
