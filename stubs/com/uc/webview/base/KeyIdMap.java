// Stand-in for the UC WebView SDK class com.uc.webview.base.KeyIdMap. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.base;

public class KeyIdMap {
    public static Object a;
}
