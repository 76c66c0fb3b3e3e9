// Stand-in for the UC WebView SDK class com.uc.webview.export.GeolocationPermissions. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export;

public class GeolocationPermissions {
    public static interface Callback {
    }
}
