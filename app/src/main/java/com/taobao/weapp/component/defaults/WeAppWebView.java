/*
 * Wraps an Android WebView as a component that loads a URL built from data binding. The view is
 * created with a client that loads followed links inside the same WebView, has three named
 * JavaScript interfaces removed, and has JavaScript enabled. Binding loads the URL only when it
 * changes. Each refresh path reloads the current page, and destroy releases the WebView.
 */
package com.taobao.weapp.component.defaults;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.StringUtils;

import java.util.Map;

public class WeAppWebView extends WeAppComponent {
    protected String url;

    public WeAppWebView(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine, Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine, initData);
    }

    @Override
    protected boolean bindingCSS() {
        return super.bindingCSS();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void initView() {
        // Without a context no view is made, and the later methods skip their work because view
        // stays null.
        if (context != null) {
            view = new WebView(context);
            ((WebView) view).setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            ((WebView) view).removeJavascriptInterface("searchBoxJavaBridge_");
            ((WebView) view).removeJavascriptInterface("accessibility");
            ((WebView) view).removeJavascriptInterface("accessibilityTraversal");
            ((WebView) view).getSettings().setJavaScriptEnabled(true);
        }
    }

    @Override
    protected void bindingData() {
        super.bindingData();
        if (view != null && view instanceof WebView) {
            // The URL is built by genURL from the "url" binding and the binding's parameters. An
            // empty result, or one equal to the last loaded URL, is ignored, so rebinding the same
            // data does not reload the page.
            String url = StringUtils.genURL(mDataManager.getStringFromDataBinding("url"), mDataManager.getParamFromDataBinding());
            if (!TextUtils.isEmpty(url) && !url.equals(this.url)) {
                this.url = url;
                ((WebView) view).loadUrl(url);
            }
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        reload();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        reload();
    }

    @Override
    public void refreshView() {
        super.refreshView();
        reload();
    }

    public void reload() {
        if (view != null) {
            ((WebView) view).reload();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (view != null) {
            ((WebView) view).destroy();
        }
    }

}
