/*
 * Renders pages in a UC-core WindVane web view that implements WMLWebView. Every constructor wraps
 * the given context in a MutableContextWrapper, sets the windmill biz code and adds a Triver part
 * to the user agent. Because of that wrapper, setOuterCtx can later swap the outer context and
 * _getContext can unwrap it. A caller supplies the Page, through the constructor or setPage,
 * before calling render, which applies settings, installs a new WMLTRClient and loads the URL.
 * Scroll deltas, reloads and upward over-scroll are reported through a scroll listener, a load
 * callback and a public flag.
 */
package com.alibaba.triver.triver_render.render;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.taobao.windvane.extra.uc.WVPTRUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.triver_render.utils.RenderUtils;
import com.alibaba.wireless.belrevia.Dog;
import android.webkit.WebSettings;

import java.util.Set;

public class WMLTRWebView extends WVPTRUCWebView implements WMLWebView {

    /**
     * Passed to setBizCode by every constructor.
     */
    public static final String WML_BIZ_ID = "windmill";
    private boolean preload = false;
    private Set<String> alreadyLoadedPluginUrlSet = null;
    private boolean isTemplateRender = false;

    /**
     * True after an upward over-scroll of more than 15 pixels and false after any downward one.
     * Other values leave it unchanged.
     */
    public boolean coreOverScrollByTopCalled = false;

    static {
        Dog.watch(332, "com.taobao.android:triver_render");
    }

    public WMLTRWebView(Context context) {
        super(new MutableContextWrapper(context));
        setBizCode(WML_BIZ_ID);
        setUA();
    }

    public WMLTRWebView(Context context, AttributeSet attrs) {
        super(new MutableContextWrapper(context), attrs);
        setBizCode(WML_BIZ_ID);
        setUA();
    }

    public WMLTRWebView(Context context, AttributeSet attrs, int defStyle) {
        super(new MutableContextWrapper(context), attrs, defStyle);
        setBizCode(WML_BIZ_ID);
        setUA();
    }

    /**
     * Sets the page directly, so render can be called without setPage.
     */
    public WMLTRWebView(Context context, Page page) {
        super(new MutableContextWrapper(context));
        setBizCode(WML_BIZ_ID);
        mPage = page;
        setUA();
    }

    @Override
    public boolean coreDispatchTouchEvent(MotionEvent ev) {
        return super.coreDispatchTouchEvent(ev);
    }

    @Override
    public boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // For example, deltaY -20 sets the flag and deltaY 5 clears it. Values from -15 to 0, such
        // as -10, keep the previous value.
        if (deltaY < -15) {
            coreOverScrollByTopCalled = true;
        } else if (deltaY > 0) {
            coreOverScrollByTopCalled = false;
        }
        return super.coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }


    public void setPage(Page page) {
        mPage = page;
    }

    /**
     * Context 上下文变化的时候，设置一次
     */
    public void setContext(Context context) {
        setOuterCtx(context);
    }


    private String mAppId;

    private String mClientId;

    private WMLTRClient mWMLTRClient;

    @Override
    public void sendMessageToRenderer(Object payload) {

    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public String getClientId() {
        return mClientId;
    }

    private Page mPage;

    @Override
    public void render(String url) {
        initRenderSettings(mPage);
        loadUrl(url);
    }

    public void initRenderSettings(Page page) {
        WebSettings settings = getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // Web contents debugging is switched on only when RenderUtils reports a debug context.
        if (RenderUtils.isDebug(getContext())) {
            setWebContentsDebuggingEnabled(true);
        }
        setVerticalScrollbarOverlay(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Each call creates a new client that replaces the previous one. The client is attached
        // only when the UC extension exists; otherwise it is created but never installed.
        mWMLTRClient = new WMLTRClient(this, page);
        if (getUCExtension() != null) {
            getUCExtension().setClient(mWMLTRClient);
        }
    }

    /**
     * The final agent is the current agent, then " Triver/" and the fixed version, then a space
     * and the env agent if that is non-empty. The env agent gets an AriverApp(appName/appVersion)
     * part when the app group is AriverApp, compared ignoring case. For example, env agent "X",
     * group "AriverApp", appName "A" and appVersion "1" give the suffix " Triver/<version> X
     * AriverApp(A/1)".
     */
    private void setUA() {
        String userAgent = RVProxy.get(IEnvProxy.class).getEnvValue("userAgent");
        userAgent = TextUtils.isEmpty(userAgent) ? "" : userAgent;

        String camiloUA = "";
        if ("AriverApp".equalsIgnoreCase(RVProxy.get(IEnvProxy.class).getAppGroup())) {
            camiloUA = " AriverApp(" + RVProxy.get(IEnvProxy.class).getEnvValue("appName") + "/"
                    + RVProxy.get(IEnvProxy.class).getEnvValue("appVersion") + ")";
        }
        userAgent = userAgent + camiloUA;
        setUserAgentString(getUserAgentString() + " Triver/" + "1.0.11.30-bugfix" + (TextUtils.isEmpty(userAgent) ? "" : " " + userAgent));
    }

    @Override
    public void setAppId(String appId) {
        mAppId = appId;
    }

    @Override
    public void reload() {
        // The load callback is told before the reload starts. _reload also passes through here, so
        // it notifies the callback too.
        if (loadCallback != null) {
            loadCallback.onLoad();
        }
        super.reload();
    }

    @Override
    public void _loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    public void destroyWebView() {
        // The view is hidden and its child views removed before the core is destroyed.
        setVisibility(View.GONE);
        removeAllViews();
        coreDestroy();
    }

    @Override
    public Context _getContext() {
        // Every constructor passes a MutableContextWrapper, so this normally returns the context
        // inside the wrapper.
        if (getContext() instanceof MutableContextWrapper) {
            return ((MutableContextWrapper) getContext()).getBaseContext();
        }
        return getContext();
    }

    @Override
    public void _reload() {
        reload();
    }

    @Override
    public void _onPause() {
        onPause();
    }

    @Override
    public void _onResume() {
        onResume();
    }

    @Override
    public View _getRootView() {
        return this;
    }

    LoadCallback loadCallback = null;

    @Override
    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void setOuterCtx(Context context) {
        // The base context is replaced only on the U4 core. On other cores the call does nothing,
        // and _getContext keeps returning the constructor's context.
        if (isU4Core()) {
            if (getContext() instanceof MutableContextWrapper) {
                ((MutableContextWrapper) getContext()).setBaseContext(context);
            }
        }
    }

    /**
     * Set the first time a child is attached through attachViewToParent and never reset. It is
     * volatile so that reads on other threads see the change.
     */
    private volatile boolean isAttachedtoParent = false;

    @Override
    public boolean isAttached() {
        return isAttachedtoParent;
    }

    @Override
    protected void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
        isAttachedtoParent = true;
    }

    private ScrollChangedCallback mCallback;

    @Override
    public void setScrollListener(ScrollChangedCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void OnScrollChanged(int l, int t, int oldl, int oldt) {
        // With a listener, only deltas are reported and the superclass handler is skipped. For
        // example, t=300 and oldt=250 give a vertical delta of 50.
        if (mCallback != null) {
            mCallback.onScroll(l - oldl, t - oldt);
        } else {
            super.OnScrollChanged(l, t, oldl, oldt);
        }
    }

    public static boolean isU4Core() {
        return WVUCWebView.getUCSDKSupport();
    }

    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    /**
     * Stores the caller's set itself, so the caller's later changes to it are visible here.
     */
    public void setAlreadyLoadedPluginUrlSet(Set<String> alreadyLoadedPluginUrlSet) {
        this.alreadyLoadedPluginUrlSet = alreadyLoadedPluginUrlSet;
    }

    public Set<String> getAlreadyLoadedPluginUrlSet() {
        return alreadyLoadedPluginUrlSet;
    }

    public boolean isTemplateRender() {
        return isTemplateRender;
    }

    public void setTemplateRender(boolean isTemplateRender) {
        this.isTemplateRender = isTemplateRender;
    }
}
