// Stand-in for the UC WebView SDK class com.uc.webview.export.extension.StorageUtils. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.extension;

public class StorageUtils {
    public static void precacheResources(java.util.Map p0, java.util.Map p1) { }
    public static void setHttpCacheMaxSize(int p0, Object p1) { }
}
