/*
 * Extends the WebView chrome client so pages can close their activity, show alerts, report
 * progress and announce title changes. A console message equal to "__closeForRedirect__" after
 * trimming finishes the hosting activity. Alerts go to a JsAlertInteraction service when one is
 * registered, progress is passed to an AliWebView, and each title change posts two messages to the
 * shared handler.
 */
package com.alibaba.wireless.zenlarex.web;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;

import com.alibaba.wireless.zenlarex.core.HandlerHolder;
import com.alibaba.wireless.zenlarex.interaction.JsAlertInteraction;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebView;

import logging.AppLog;
import service.ServiceLocator;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class AliWebChromeClient extends WVUCWebChromeClient {
    /**
     * Held weakly so the client does not keep the activity alive; it may already be cleared when a
     * callback runs.
     */
    public final WeakReference<Context> contextRef;

    public AliWebChromeClient(Context context) {
        super(context);
        contextRef = new WeakReference<>(context);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage == null) {
            return super.onConsoleMessage(consoleMessage);
        } else {
            String msg = consoleMessage.message();
            if (!TextUtils.isEmpty(msg) && TextUtils.equals("__closeForRedirect__", msg.trim())) {
                Reference<Context> weakReference = this.contextRef;
                if (weakReference != null) {
                    Context context = weakReference.get();
                    // Only an Activity context can be finished. Otherwise, or if the context was
                    // collected, the message goes to the default handling.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                        return true;
                    }
                }
            }
            return super.onConsoleMessage(consoleMessage);
        }
    }

    @Override
    public final boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
        // Falls back to the default alert when no JsAlertInteraction service is registered. When
        // one is, it handles the dialog, and returning true tells the WebView the alert is
        // handled.
        JsAlertInteraction alertInteraction = ServiceLocator.getInstance().getService(JsAlertInteraction.class);
        if (alertInteraction == null) {
            return super.onJsAlert(webView, str, str2, jsResult);
        } else {
            alertInteraction.alert(webView.getContext(), str, str2, jsResult);
            return true;
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
        if (webView instanceof AliWebView) {
            ((AliWebView) webView).setProgress(i);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String str) {
        super.onReceivedTitle(webView, str);
        AppLog.logInfo("zenlarex", "AliWebChromeClient onReceivedTitle " + str);
        // Sends message 18 with no payload, then message 17 with the title in obj and the
        // context's hash code in arg1. Each is skipped when the shared handler is null.
        Handler handler = HandlerHolder.getInstance().handler;
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 18;
            handler.sendMessage(message);
        }
        Reference<Context> weakReference = this.contextRef;
        if (weakReference != null) {
            Handler handler2 = HandlerHolder.getInstance().handler;
            if (handler2 != null) {
                Message obtain = Message.obtain();
                obtain.what = 17;
                obtain.obj = str;
                if (weakReference != null) {
                    obtain.arg1 = weakReference.get().hashCode();
                }
                handler2.sendMessage(obtain);
            }
        }
    }
}
