// Stand-in for the UC WebView SDK class com.uc.webview.export.internal.client.HttpAuthHandlerWrapper. The UC engine is not here; its web work goes to android.webkit.WebView.
// The system view's HTTP auth handler seen as the UC one (whose interface here has no members, so nothing is passed on).
package com.uc.webview.export.internal.client;

import com.uc.webview.export.HttpAuthHandler;

class HttpAuthHandlerWrapper implements HttpAuthHandler {
    private final android.webkit.HttpAuthHandler handler;

    HttpAuthHandlerWrapper(android.webkit.HttpAuthHandler handler) {
        this.handler = handler;
    }
}
