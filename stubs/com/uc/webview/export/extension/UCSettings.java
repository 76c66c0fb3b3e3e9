// Stand-in for the UC WebView SDK class com.uc.webview.export.extension.UCSettings. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.extension;

public class UCSettings {
    public void setEnableUCProxy(boolean p0) { }
    public void setForceUCProxy(boolean p0) { }
    public void setUCCookieType(int p0) { }
}
