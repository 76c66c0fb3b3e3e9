// Stand-in for the UC WebView SDK class com.uc.webview.export.internal.client.SslErrorHandlerWrapper. The UC engine is not here; its web work goes to android.webkit.WebView.
// The system view's SSL error handler seen as the UC one: proceed and cancel go to it.
package com.uc.webview.export.internal.client;

import com.uc.webview.export.SslErrorHandler;

class SslErrorHandlerWrapper implements SslErrorHandler {
    private final android.webkit.SslErrorHandler handler;

    SslErrorHandlerWrapper(android.webkit.SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void proceed() {
        handler.proceed();
    }

    @Override
    public void cancel() {
        handler.cancel();
    }
}
