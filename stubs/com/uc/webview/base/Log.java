// Stand-in for the UC WebView SDK class com.uc.webview.base.Log. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.base;

public class Log {
    public static void d(String p0, String p1) { }
}
