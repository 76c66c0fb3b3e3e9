// Stand-in for the UC WebView SDK class com.uc.webview.export.JsResult: the answer to a page's alert/confirm, passed on to the system web view's android.webkit.JsResult.
package com.uc.webview.export;

public class JsResult {
    protected final android.webkit.JsResult system;

    JsResult(android.webkit.JsResult system) { this.system = system; }

    public void confirm() { if (system != null) system.confirm(); }
    public void cancel() { if (system != null) system.cancel(); }
}
