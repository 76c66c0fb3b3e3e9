/*
 * Hosts an H5 pop-up page in a transparent PopWebView and reports page events to mHandler as bare
 * message codes. createWebView builds the view and installs the client from createWebViewClient.
 * That client attaches the content view when loading starts, builds the content layout and sends 1
 * when loading finishes, and sends 2 on a main-frame error. onCreate registers finishReceiver with
 * the local broadcast manager and onDismiss unregisters it, so onCreate must run first; while
 * registered, a local "finish" broadcast also sends 2.
 */
package com.alibaba.wireless.detail_dx.pop.odyacht;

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

import com.alibaba.wireless.actwindow.view.PopWebView;
import com.alibaba.wireless.popwindow.container.H5PageContainer;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;

public class ODH5PageContainer extends H5PageContainer {
    // Reacts to the local "finish" broadcast
    public final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter built in onCreate lists only "finish", so this check only guards against
            // other actions reaching the receiver.
            if ("finish".equals(intent.getAction())) {
                mHandler.sendEmptyMessage(2);
            }
        }
    };

    public ODH5PageContainer(String url, final Handler handler, PopWindowConfig config) {
        super(url, handler, config);
    }

    @Override
    public final AliWebView createWebView(Activity hostActivity, ViewGroup root) {
        // Built through createPopWebView, so a subclass can supply another AliWebView by
        // overriding that one method.
        AliWebView webView = createPopWebView(hostActivity);
        //设置背景透明
        webView.getCoreView().setBackgroundColor(Color.TRANSPARENT);
        //禁用加载图标
        webView.setForbidProgressBar(true);
        //修改IsPop
        webView.setIsPop(true);
        webView.setWebViewClient(createWebViewClient(hostActivity));
        return webView;
    }

    public PreloadWebView createWebViewClient(Context context) {
        return new PreloadWebView(context) {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                //增加定制加载后执行
                createAndAttachContentLayout();
                // Sent after the layout is attached, so by the time mHandler handles 1 the content
                // layout already exists.
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // The web view is added as the content view as soon as loading starts, ahead of
                // onPageFinished.
                addRealContentView(webView);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // A main-frame error sends 2, the same message as the "finish" broadcast.
                if (webResourceRequest.isForMainFrame()) {
                    mHandler.sendEmptyMessage(2);
                }
            }
        };
    }

    public AliWebView createPopWebView(Context context) {
        return new PopWebView(context);
    }

    @Override
    public final void onCreate(Activity hostActivity, ViewGroup root) {
        super.onCreate(hostActivity, root);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish");
        LocalBroadcastManager.getInstance(hostActivity).registerReceiver(finishReceiver, intentFilter);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // LocalBroadcastManager.getInstance works from the application context, so the root view's
        // context reaches the same manager that onCreate used with the host activity.
        LocalBroadcastManager.getInstance(mRootView.getContext()).unregisterReceiver(finishReceiver);
    }
}
