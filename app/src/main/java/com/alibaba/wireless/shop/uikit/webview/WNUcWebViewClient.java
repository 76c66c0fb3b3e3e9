/*
 * Ties a UC WebView client to an optional loading overlay and an optional page-load monitor.
 * onPageStarted reports render begin and shows the overlay. onPageFinished reports render finish
 * and hides the overlay. onReceivedError and dismissLoading only hide it. Navigation URLs pass
 * through WNH5UrlHelper before the base client handles them. Both collaborators are injected by
 * setters, and each callback skips whichever one is null.
 */
package com.alibaba.wireless.shop.uikit.webview;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.wireless.mellerel.monitor.IPageLoadLifecycle;
import com.alibaba.wireless.mellerel.monitor.IPageModel;
import com.alibaba.wireless.shop.utils.WNH5UrlHelper;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.zenlarex.web.AliWebViewClient;
import com.uc.webview.export.WebView;

public class WNUcWebViewClient extends AliWebViewClient implements IPageModel {

    private CommonAssembleView mCommonAssembleView;
    /**
     * Assigned through setPageLoadLifecycle; receives the render begin and finish calls from the
     * page callbacks below.
     */
    public IPageLoadLifecycle mLifecycle;

    public WNUcWebViewClient(Context context) {
        super(context);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Mellerel shop URLs are mapped onto the render host before the base class decides; an
        // empty url makes the helper throw NullPointerException here.
        url = WNH5UrlHelper.convertUrlWithUrl(url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if(mLifecycle != null) {
            mLifecycle.onRenderFinish();
        }

        if (mCommonAssembleView != null) {
            try {
                mCommonAssembleView.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mLifecycle != null) {
            mLifecycle.onRenderBegin();
        }

        if (mCommonAssembleView != null) {
            // The overlay view is chosen by a class-name string; it stays up until onPageFinished,
            // onReceivedError or dismissLoading hides it.
            mCommonAssembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mCommonAssembleView != null) {
            try {
                mCommonAssembleView.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public void dismissLoading() {
        if (mCommonAssembleView != null) {
            try {
                mCommonAssembleView.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public void setCommonAssembleView(CommonAssembleView view) {
        mCommonAssembleView = view;
    }

    @Override
    public void setPageLoadLifecycle(IPageLoadLifecycle lifecycle) {
        mLifecycle = lifecycle;
    }

    @Override
    public String pageType() {
        return null;
    }
}
