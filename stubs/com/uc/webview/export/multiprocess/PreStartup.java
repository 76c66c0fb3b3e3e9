// Stand-in for the UC WebView SDK class com.uc.webview.export.multiprocess.PreStartup. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.multiprocess;

public class PreStartup {
    public static void startup(android.app.Application p0) { }
}
