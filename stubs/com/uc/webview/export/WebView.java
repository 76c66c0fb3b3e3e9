// Stand-in for the UC WebView SDK class com.uc.webview.export.WebView. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export;

public class WebView extends android.webkit.WebView {
    public static Object HitTestResult;
    public void addView(Object p0, Object p1) { }
    public void destroy() { }
    public void draw(Object p0) { }
    public <T> T evaluateJavascript(String p0, Object p1) { return null; }
    public static int getCoreType() { return 0; }
    public boolean getCurrentViewCoreType() { return false; }
    public boolean getUCExtension() { return false; }
    public android.view.ViewTreeObserver getViewTreeObserver() { return null; }
    public boolean isDestroied() { return false; }
    public void loadData(String p0, String p1, String p2) { }
    public void loadDataWithBaseURL(String p0, String p1, String p2, String p3, String p4) { }
    public void loadUrl(String p0) { }
    public void loadUrl(String p0, java.util.Map p1) { }
    public void reload() { }
    public void removeJavascriptInterface(String p0) { }
    public void resumeTimers() { }
    public void setVisibility(int p0) { }
    public void setWebChromeClient(Object p0) { }
    public static void setWebContentsDebuggingEnabled(boolean p0) { }
    public void setWebViewClient(Object p0) { }
    public static class HitTestResult {
    }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WebView(android.content.Context p0) {
        super(p0);
        this.args = new Object[] {p0};
    }
}
