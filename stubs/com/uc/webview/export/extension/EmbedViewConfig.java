// Stand-in for the UC WebView SDK class com.uc.webview.export.extension.EmbedViewConfig. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.extension;

public class EmbedViewConfig {
    public Object mEmbedViewID;
    public Object mHeight;
    public Object mObjectParam;
    public Object mType;
    public Object mWidth;
}
