// Stand-in for the UC WebView SDK class com.uc.webview.export.extension.WpkUtils. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.extension;

public class WpkUtils {
    public static void setWpkCommonCustomFields(java.util.Map p0) { }
}
