// Stand-in for the UC WebView SDK class com.uc.webview.export.WebResourceRequest. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export;

public class WebResourceRequest {
    public String getMethod() { return null; }
    public boolean getRequestHeaders() { return false; }
    public boolean getUrl() { return false; }
    public <T> T hasGesture() { return null; }
    public boolean isForMainFrame() { return false; }
    public <T> T isRedirect() { return null; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WebResourceRequest() {
    }
    public WebResourceRequest(String p0, String p1, java.util.Map p2) {
        this.args = new Object[] {p0, p1, p2};
    }
}
