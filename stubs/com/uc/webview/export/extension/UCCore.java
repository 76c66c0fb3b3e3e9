// Stand-in for the UC WebView SDK class com.uc.webview.export.extension.UCCore. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.extension;

public class UCCore {
    public static <T> T getCoreInfo() { return null; }
}
