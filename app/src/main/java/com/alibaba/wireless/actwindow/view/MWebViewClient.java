/*
 * Shows a centred loading indicator inside the web view while a page loads, but only when the page
 * URL has a true showLoading query parameter, and takes it off when the page finishes or fails.
 * init creates one indicator per client. onPageStarted adds it through showLoading, and
 * onPageFinished and onReceivedError remove it through hideLoading, so the same view is reused
 * across loads. Each method after the constructors first asks InstrumentAPI whether the surgeon
 * supports its key, and if so passes its arguments to surgeon$dispatch instead of running its own
 * body.
 */
package com.alibaba.wireless.actwindow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.LoadingView;
import com.alibaba.wireless.zenlarex.web.AliWebViewClient;
import com.uc.webview.export.WebView;

public class MWebViewClient extends AliWebViewClient {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Set only in init's own body; showLoading and hideLoading use it without a null check.
     */
    private LoadingView mLoadingView;

    public MWebViewClient(Context context) {
        super(context);
        init(context);
    }

    public MWebViewClient(Context context, WebView nativeView) {
        super(context, nativeView);
        init(context);
    }

    private void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
        } else {
            mLoadingView = new LoadingView(context);
        }
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, webView, url, favicon});
        } else {
            super.onPageStarted(webView, url, favicon);
            Uri uri = Uri.parse(url);
            // The isHierarchical test comes first because getBooleanQueryParameter throws on
            // opaque URIs such as mailto:x. Any showLoading value other than false or 0, ignoring
            // case, counts as true, so ?showLoading=1 shows the indicator, while ?showLoading=0 or
            // no parameter returns early.
            boolean isAlwaysLoad = uri.isHierarchical() && uri.getBooleanQueryParameter("showLoading", false);
            if(!isAlwaysLoad) {
                return;
            }

            this.showLoading(webView);
        }
    }

    private void showLoading(WebView webView) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, webView});
        } else {
            // A view can have only one parent, so this check keeps a repeated page start from
            // calling addView on an already attached indicator.
            if(this.mLoadingView.getParent() == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                webView.addView(this.mLoadingView, params);
            }
        }
    }

    /**
     * Together with onReceivedError, this is what ends the indicator shown by onPageStarted.
     */
    public void onPageFinished(WebView webView, String url) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, webView, url});
        } else {
            super.onPageFinished(webView, url);
            this.hideLoading();
        }
    }

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, webView, Integer.valueOf(errorCode), description, failingUrl});
        } else {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            this.hideLoading();
        }
    }

    private void hideLoading() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        } else {
            // The indicator is removed from whatever parent holds it now; if it was never shown,
            // the parent is null and nothing happens.
            ViewParent parent = this.mLoadingView.getParent();
            if(parent != null) {
                if(parent instanceof ViewGroup) {
                    ((ViewGroup)parent).removeView(this.mLoadingView);
                }
            }
        }
    }
}
