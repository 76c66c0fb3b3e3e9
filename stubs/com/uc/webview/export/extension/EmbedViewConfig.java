// Stand-in for the UC WebView SDK class com.uc.webview.export.extension.EmbedViewConfig: what a page's embed tag gives a native view (id, type,
// size and its other attributes). The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.extension;

public class EmbedViewConfig {
    public Object mEmbedViewID;
    public int mHeight;
    /** The tag's attributes by name (id, type and the rest). */
    public java.util.HashMap<String, Object> mObjectParam = new java.util.HashMap<>();
    public Object mType;
    public int mWidth;
}
