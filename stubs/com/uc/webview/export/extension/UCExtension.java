// Stand-in for the UC WebView SDK class com.uc.webview.export.extension.UCExtension. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.extension;

public class UCExtension {
    public <T> T getCoreStatus(int p0, Object p1) { return null; }
    public <T> T getCurrentPageFullSnapshot(Object p0, int p1, int p2, Object p3) { return null; }
    public com.uc.webview.export.extension.UCSettings getUCSettings() { return null; }
    public boolean ignoreTouchEvent() { return false; }
    public void setClient(Object p0) { }
}
