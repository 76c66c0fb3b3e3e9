// Stand-in for the UC WebView SDK class com.uc.webview.export.CookieManager. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export;

public class CookieManager {
    public void flush() { }
    public String getCookie(String p0) { return null; }
    public static com.uc.webview.export.CookieManager getInstance() { return null; }
    public static com.uc.webview.export.CookieManager getInstance(android.webkit.WebView p0) { return null; }
    public void setAcceptCookie(boolean p0) { }
    public void setCookie(String p0, String p1) { }
}
