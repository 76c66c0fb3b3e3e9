/*
 * A web view client that rewrites each navigated URL with the same helper as the view before the
 * parent client decides on it. It also drives an optional loading view, showing it when a page
 * starts and dismissing it when the page finishes or fails.
 */
package com.alibaba.wireless.winport.uikit.webview;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.zenlarex.web.AliWebViewClient;
import com.alibaba.wireless.mellerel.helper.WNH5UrlHelper;
import com.uc.webview.export.WebView;

public class WNUcWebViewClient extends AliWebViewClient {
    private CommonAssembleView mCommonAssembleView;
    public WNUcWebViewClient(Context context) {
        super(context);
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        url = WNH5UrlHelper.convertUrlWithUrl(url);
        return super.shouldOverrideUrlLoading(webView, url);
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mCommonAssembleView != null) {
            try {
                // Failures while dismissing are swallowed so that page completion goes on; the
                // error path below does the same.
                mCommonAssembleView.dismiss();
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        if (mCommonAssembleView != null) {
            // The loading view is chosen by class name; with no view set, pages load without any
            // loading indicator.
            mCommonAssembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        if (mCommonAssembleView != null) {
            try {
                mCommonAssembleView.dismiss();
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    public void setCommonAssembleView(CommonAssembleView commonAssembleView) {
        // Passing null, as WNUcWebView does on detach, turns the indicator off.
        mCommonAssembleView = commonAssembleView;
    }
}
