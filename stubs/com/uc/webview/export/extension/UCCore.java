// Stand-in for the UC WebView SDK class com.uc.webview.export.extension.UCCore. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.extension;

public class UCCore {
    // No UC core is loaded, so its info text has no lines.
    public static String getCoreInfo() { return ""; }
}
