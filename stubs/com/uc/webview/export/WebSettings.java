// Stand-in for the UC WebView SDK class com.uc.webview.export.WebSettings. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export;

public class WebSettings {
    public String getUserAgentString() { return null; }
    public void setAllowFileAccess(boolean p0) { }
    public void setAllowFileAccessFromFileURLs(boolean p0) { }
    public void setAllowUniversalAccessFromFileURLs(boolean p0) { }
    public void setAppCacheEnabled(boolean p0) { }
    public void setBlockNetworkImage(boolean p0) { }
    public void setBuiltInZoomControls(boolean p0) { }
    public void setDefaultTextEncodingName(String p0) { }
    public void setDomStorageEnabled(boolean p0) { }
    public void setJavaScriptEnabled(boolean p0) { }
    public void setLoadWithOverviewMode(boolean p0) { }
    public void setMediaPlaybackRequiresUserGesture(boolean p0) { }
    public void setSaveFormData(boolean p0) { }
    public void setSavePassword(boolean p0) { }
    public void setSupportZoom(boolean p0) { }
    public void setUseWideViewPort(boolean p0) { }
    public void setUserAgentString(String p0) { }
}
