/*
 * Handles WebView load events. Page start, finish and main-page errors are sent as numeric
 * messages to the view, which must be an XBHybridWebView or the cast fails. Mailto and tel links
 * are handed to other apps, and SSL errors ask the user through a dialog when the context is an
 * Activity. Each page start updates currentUrl and clears a flag that records whether a .manifest
 * resource was requested. An optional listener set through setWebViewErrorListener is told of
 * every load error.
 */
package com.alibaba.mobileim.extra.xblink.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * WebView的view client。 作用是通知页面加载状态、处理加载错误和SSL证书提示
 */
public class HybridWebViewClient extends WebViewClient {
    private static final String TAG = "HybridWebViewClient";
    /**
     * Set when a requested URL ends in .manifest, so it only describes the current page.
     */
    private boolean isAppcacheEnabled = false;
    protected String currentUrl = null;
    protected Context mContext;
    private WebViewErrorListener mWebViewErrorListener;

    static {
        ReportUtil.addClassCallTime(-1466248754);
    }

    public interface WebViewErrorListener {
        public void onReceivedError();
    }

    public HybridWebViewClient(Context ctx) {
        this.mContext = ctx;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        WxLog.v(TAG, "Page start: " + url);
        // Cleared here so that a manifest seen on the previous page does not carry over.
        isAppcacheEnabled = false;
        currentUrl = url;
        ((XBHybridWebView) (view)).onMessage(400, null);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        WxLog.v(TAG, "Page finish: " + url);
        ((XBHybridWebView) (view)).onMessage(401, null);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WxLog.v(TAG, "Receive error, code: " + errorCode + "; desc: " + description + "; url: " + failingUrl);
        // Only a failure of the page itself, or any failure while the view has no URL yet, sends
        // message 402. Failed subresources only reach the listener.
        String url = view.getUrl();
        if (url == null || url.equals(failingUrl)) {
            ((XBHybridWebView) (view)).onMessage(402,
                    failingUrl);
        }
        
        if (mWebViewErrorListener != null) {
            mWebViewErrorListener.onReceivedError();
        }
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WxLog.v(TAG, "shouldOverrideUrlLoading: " + url);
        // The method returns true whether or not an app was found, so the WebView never tries to
        // load these schemes itself. Every other URL returns false and loads normally.
        if (url.startsWith("mailto:") || url.startsWith("tel:")) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // A new task is needed because mContext may not be an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.mContext.startActivity(i);
            } catch (ActivityNotFoundException ex) {
                WxLog.e(TAG, "shouldOverrideUrlLoading: ActivityNotFoundException, url=" + url);
                // application can't handle the intent
            }
            return true;
        } else {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WxLog.v(TAG, "Intercept Request start, " + url);
        // Only records the request. The response still comes from the superclass, so nothing is
        // actually intercepted.
        if (!isAppcacheEnabled && url.endsWith(".manifest")) {
            isAppcacheEnabled = true;
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler,
            SslError error) {
        WxLog.w(TAG, "Receive ssl error: " + error.getPrimaryError());
        // A dialog needs an Activity window. With any other context, the superclass's default
        // handling cancels the load.
        if (mContext instanceof Activity) {
            final WxAlertDialog.Builder builder = new WxAlertDialog.Builder(mContext,
                    1000, null, null);
            builder.setTitle(mContext.getString(R.string.aliwx_warm));
            builder.setMessage(mContext.getString(R.string.aliwx_distrust_certificate));
            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (handler != null) {
                                handler.proceed();
                            }
                            dialog.dismiss();
                        }
                    });
            // Both the cancel button and dismissing the dialog cancel the load and send message
            // 402 with a null URL, where onReceivedError passes the failing URL.
            builder.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (handler != null) {
                                handler.cancel();
                            }
                            dialog.dismiss();
                            ((XBHybridWebView) (view)).onMessage(
                                    402, null);
                        }
                    });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (handler != null) {
                        handler.cancel();
                    }
                    dialog.dismiss();
                    ((XBHybridWebView) (view)).onMessage(402,
                            null);
                }
            });
            builder.create();
            builder.show();
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Only one listener is kept. A new call replaces it, and passing null turns notifications off.
     */
    public void setWebViewErrorListener(WebViewErrorListener l) {
        mWebViewErrorListener = l;
    }
}
