/*
 * Ties a UC web view's page loading to a loading view and to page-load monitoring. onPageStarted
 * calls the registered lifecycle's onRenderBegin and shows a loading view, and onPageFinished
 * calls onRenderFinish and dismisses it; onReceivedError and dismissLoadind also dismiss it. Both
 * collaborators are optional and are supplied through setters after construction, so each callback
 * checks for null and skips any that is unset. Before the superclass decides whether to override a
 * navigation, WNH5UrlHelper rewrites the URL.
 */
package com.alibaba.wireless.mellerel.uikit.webview;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.zenlarex.web.AliWebViewClient;
import com.alibaba.wireless.mellerel.helper.WNH5UrlHelper;
import com.alibaba.wireless.mellerel.monitor.IPageLoadLifecycle;
import com.alibaba.wireless.mellerel.monitor.IPageModel;
import com.uc.webview.export.WebView;

public class WNUcWebViewClient extends AliWebViewClient implements IPageModel {
    private CommonAssembleView mCommonAssembleView;
    public IPageLoadLifecycle mLifecycle;

    public WNUcWebViewClient(Context context) {
        super(context);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The superclass sees only the converted URL, so its override decision is based on the
        // rewritten form, not on the URL the page asked for.
        return super.shouldOverrideUrlLoading(view, WNH5UrlHelper.convertUrlWithUrl(url));
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (this.mLifecycle != null) {
            this.mLifecycle.onRenderFinish();
        }
        if (this.mCommonAssembleView != null) {
            try {
                // Any exception from dismiss is swallowed, so a failure to hide the loading view
                // cannot escape the page-finished callback.
                this.mCommonAssembleView.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (this.mLifecycle != null) {
            this.mLifecycle.onRenderBegin();
        }
        if (this.mCommonAssembleView != null) {
            // The loading view is chosen by a fully qualified class name string, and it stays
            // visible until a finish, an error or dismissLoadind hides it.
            this.mCommonAssembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (this.mCommonAssembleView != null) {
            try {
                this.mCommonAssembleView.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public void dismissLoadind() {
        if (this.mCommonAssembleView != null) {
            try {
                this.mCommonAssembleView.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public void setCommonAssembleView(CommonAssembleView mCommonAssembleView) {
        this.mCommonAssembleView = mCommonAssembleView;
    }

    public void setPageLoadLifecycle(IPageLoadLifecycle lifecycle) {
        this.mLifecycle = lifecycle;
    }

    public String pageType() {
        return null;
    }
}
