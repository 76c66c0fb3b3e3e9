/*
 * Embeds an Android WebView as a template element whose "src" can be read and written from script.
 * inflateView builds and configures the WebView and hands it to mProparser.view, and
 * fillElementView then schedules a load of the stored src 100 ms later. setSrc always stores the
 * new value but loads it right away only after the window has run onload and while the WebView
 * exists. An empty src or "about:blank" clears the view instead of loading it, and destroy drops
 * the WebView so later calls stop touching it.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;

import java.lang.reflect.Method;

/**
 * 用于嵌入webView
 */
public class TWebView extends TElement {
    /**
     * Null before inflateView and after destroy; fillElementView uses it without a null check, so
     * inflateView must run before it.
     */
    private WebView mWebView;

    public TWebView(TemplateLayoutParams layoutParams, TemplateWindow templateWindow) {
        super(layoutParams, templateWindow);
    }

    @Override
    public void putJsConfig(TScriptConfigHelper scriptConfigHelper, String id)
            throws NoSuchMethodException {
        super.putJsConfig(scriptConfigHelper, id);
        // Only "src" is exposed to script, with getSrc for reads and setSrc for writes.
        Method stringGetter = this.getClass().getMethod("getSrc");
        Method stringSetter = this.getClass().getMethod("setSrc", String.class);
        scriptConfigHelper.putFieldConfig(id, "src", stringGetter, stringSetter);
    }

    public String getSrc() {
        return mProparser.src;
    }

    /**
     * Before onload, or with no WebView, the value is only stored, and the delayed task in
     * fillElementView loads it later; for example " about:blank " trims to "about:blank" and
     * clears the view.
     */
    public void setSrc(String src) {
        if (isDestroyed()) {
            return;
        }
        mProparser.src = src;
        if (mWindow.isExecutedOnload() && mWebView != null) {// window执行过onload事件后才加载url
            // isEmpty is checked first, so trim is never called on a null src.
            if (TextUtils.isEmpty(mProparser.src) || TextUtils.equals("about:blank", mProparser.src.trim())) {
                mWebView.clearView();
            } else {
                mWebView.loadUrl(mProparser.src);
            }
        }

    }

    @Override
    void inflateView(Activity activity) {
        mWebView = new WebView(activity);
        //通过反射移除系统默认注入的JavaScript接口
        try {
            // The method is looked up and invoked by reflection; any exception, such as the method
            // being absent, is swallowed and the WebView keeps whatever interfaces it already had.
            Method removeJSInterface = mWebView.getClass().getMethod(
                "removeJavascriptInterface", new Class[]{String.class});
            if (removeJSInterface != null) {
                removeJSInterface.invoke(mWebView, "searchBoxJavaBridge_");
                removeJSInterface.invoke(mWebView, "accessibility");
                removeJSInterface.invoke(mWebView, "accessibilityTraversal");
            }
        } catch (Exception e) {
            //Ignore it when get method removeJavascriptInterface failed.
        }

        // Loaded pages get JavaScript, DOM storage and the app cache, pages are fitted to the
        // screen width, and saving passwords is turned off.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSavePassword(false);
        //滚动条覆盖在内容区域内
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);
        //避免url跳转到系统浏览器
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation is loaded again in this same WebView, and returning true marks
                // the URL as handled here.
                view.loadUrl(url);
                return true;
            }
        });
        mProparser.view = mWebView;
    }

    @Override
    public void fillElementView(Activity activity) {
        super.fillElementView(activity);
        mWebView.setBackgroundColor(0);//让webview透明
        // The task repaints the body element's parent, or the WebView itself when there is no body
        // or parent, then loads src or clears for empty or "about:blank"; unlike setSrc it does
        // not wait for onload.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {//延迟刷新界面并加载url
                if (mWebView == null) {
                    return;
                }
                if (mWindow.getBodyElement() != null) {
                    View parentView = mWindow.getBodyElement().getElementView();
                    if (parentView != null && parentView.getParent() != null) {
                        ((View) parentView.getParent()).invalidate();
                    } else {
                        mWebView.invalidate();
                    }
                } else {
                    mWebView.invalidate();
                }
                if (!TextUtils.isEmpty(mProparser.src) && !TextUtils.equals("about:blank", mProparser.src.trim())) {
                    mWebView.loadUrl(mProparser.src);
                } else {
                    mWebView.clearView();
                }
            }
        }, 100);

    }

    @Override
    public void destroy() {
        super.destroy();
        // After destroy, setSrc and a still-pending delayed task do nothing.
        mWebView = null;
    }
}
