// Stand-in for the UC WebView SDK class com.uc.webview.export.PermissionRequest. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export;

public class PermissionRequest {
    public void deny() { }
    public <T> T getResources() { return null; }
    public void grant(String[] p0) { }
}
