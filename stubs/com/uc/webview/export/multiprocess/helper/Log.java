// Stand-in for the UC WebView SDK class com.uc.webview.export.multiprocess.helper.Log. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.multiprocess.helper;

public class Log {
    public static void d(String p0, String p1) { }
    public static void e(String p0, String p1, Exception p2) { }
}
