// Stand-in for the UC WebView SDK class com.uc.webview.export.WebResourceResponse. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export;

public class WebResourceResponse {
    public <T> T getData() { return null; }
    public <T> T getEncoding() { return null; }
    public <T> T getMimeType() { return null; }
    public boolean getReasonPhrase() { return false; }
    public <T> T getResponseHeaders() { return null; }
    public <T> T getStatusCode() { return null; }
    public <T> T setResponseHeaders(Object p0) { return null; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WebResourceResponse() {
    }
    public WebResourceResponse(Object p0, Object p1, Object p2, boolean p3, Object p4, Object p5) {
        this.args = new Object[] {p0, p1, p2, p3, p4, p5};
    }
    public WebResourceResponse(Object p0, Object p1, boolean p2) {
        this.args = new Object[] {p0, p1, p2};
    }
}
