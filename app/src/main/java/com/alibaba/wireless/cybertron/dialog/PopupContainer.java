/*
 * Base for popup content containers that render a URL and report the outcome. It holds the hosting
 * activity, the owning CTPopupWindow, the registered IRenderListeners and a weak reference to the
 * web view the popup was opened from. Subclasses implement renderByUrl, notify the listeners in
 * the order they were registered, and override the destroy, onShow and onDismiss hooks, which do
 * nothing here. As in the subclasses, every method first offers the call to the ISurgeon dispatch
 * and returns if it is taken.
 */
package com.alibaba.wireless.cybertron.dialog;

import android.app.Activity;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class PopupContainer {
    private static transient ISurgeon $surgeonFlag;
    protected CTPopupWindow mPopupWindow;
    protected Activity mActivity;
    /**
     * Not deduplicated: a listener registered twice receives every callback twice.
     */
    protected List<IRenderListener> mRenderListenerList = new ArrayList<>();

    /**
     * A weak reference, so the popup does not keep the earlier page's web view alive; it is null
     * until setBackWebView is called.
     */
    protected WeakReference<IWVWebView> mBackWebView;

    public PopupContainer(Activity activity, CTPopupWindow popupWindow) {
        this.mActivity = activity;
        this.mPopupWindow = popupWindow;
    }

    /**
     * 注册渲染监听器
     */
    public void registerListener(IRenderListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, listener});
            return;
        }
        mRenderListenerList.add(listener);
    }

    /**
     * 绑定上一级WebView，目前用于和H5相互调用参数
     */
    public void setBackWebView(IWVWebView webview) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, webview});
            return;
        }
        // Each call replaces the previous back web view.
        this.mBackWebView = new WeakReference<>(webview);
    }

    /**
     * 绑定上一级WebView，目前用于和H5相互调用参数
     */
    @Deprecated
    public void setBackgroundContainer(IWVWebView webview) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, webview});
            return;
        }
        // Kept only as an alias that delegates to setBackWebView.
        setBackWebView(webview);
    }

    /**
     * Empty default; subclasses that override the lifecycle hooks call super for onShow and
     * onDismiss but not for destroy.
     */
    public void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
    }

    public void onDismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
    }

    public void onShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
    }

    /**
     * Implementations report the result through the render listeners rather than a return value.
     */
    public abstract void renderByUrl(String url);

    /**
     * 渲染结果监听器
     */
    public interface IRenderListener {
        void renderSuccess(View view);

        void renderError(String errMsg);
    }
}
