/*
 * A pop-window H5 container that shows its page in an H5SkuWebView with a transparent background.
 * Its web view client attaches the view as content when loading starts and attaches the content
 * layout when loading finishes. When it finishes, it also sends handler message 1 unless the
 * config asks for manual showing. A main-frame load error and a local finish broadcast both send
 * message 2. The broadcast receiver is registered in onCreate and unregistered in onDismiss.
 */
package com.alibaba.wireless.detail_ng.widget.odyacht;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.webview2.PreloadWebView;

import com.alibaba.wireless.popwindow.container.H5PageContainer;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;

public class ODH5PageContainer extends H5PageContainer {

    public ODH5PageContainer(String url, Handler handler, PopWindowConfig config) {
        super(url, handler, config);
    }

    /**
     * Final, so every container gets the same setup: a transparent core view, no progress bar, pop
     * mode and this container's client. Subclasses change only the view type, through newWebView.
     */
    @Override
    public final AliWebView createWebView(Activity activity, ViewGroup rootView) {
        AliWebView webView = newWebView(activity);
        webView.getCoreView().setBackgroundColor(Color.TRANSPARENT);
        webView.setForbidProgressBar(true);
        webView.setIsPop(true);
        webView.setWebViewClient(createWebViewClient(activity));
        return webView;
    }

    /**
     * Factory hook for the web view. The default returns an H5SkuWebView, so its destroy-time
     * error reports apply.
     */
    public AliWebView newWebView(Context context) {
        H5SkuWebView webView = new H5SkuWebView(context);
        return webView;
    }

    public PreloadWebView createWebViewClient(Context context) {
        return new PreloadWebView(context) {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Attaches the view as real content as soon as loading begins, before the page has
                // finished.
                addRealContentView(view);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // On finish the content layout is attached before the show message is considered.
                createAndAttachContentLayout();
                if (!mConfig.isManualShow()) {
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A main-frame error sends message 2, the same message as a finish broadcast.
                if (request.isForMainFrame()) {
                    mHandler.sendEmptyMessage(2);
                }
            }

        };
    }

    /**
     * Registers the finish receiver after the parent setup. onDismiss unregisters it, so the two
     * calls must stay paired or the receiver remains registered.
     */
    @Override
    public final void onCreate(Activity activity, ViewGroup viewGroup) {
        super.onCreate(activity, viewGroup);
        IntentFilter finishFilter = new IntentFilter("finish");
        LocalBroadcastManager.getInstance(activity).registerReceiver(finishReceiver, finishFilter);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // LocalBroadcastManager keeps one instance per application, so the root view's context
        // reaches the same manager that the activity used at registration.
        LocalBroadcastManager.getInstance(mRootView.getContext()).unregisterReceiver(finishReceiver);
    }

    /**
     * Checks the action again even though the filter only admits finish. A match sends message 2
     * to the container's handler.
     */
    public final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("finish".equals(intent.getAction())) {
                mHandler.sendEmptyMessage(2);
            }
        }
    };
}
