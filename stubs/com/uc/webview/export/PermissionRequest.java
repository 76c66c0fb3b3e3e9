// Stand-in for the UC WebView SDK class com.uc.webview.export.PermissionRequest. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export;

public class PermissionRequest {
    private final String[] resources;

    public PermissionRequest() { this(new String[0]); }
    public PermissionRequest(String[] resources) { this.resources = resources; }

    public void deny() { }
    public String[] getResources() { return resources; }
    public void grant(String[] p0) { }
}
