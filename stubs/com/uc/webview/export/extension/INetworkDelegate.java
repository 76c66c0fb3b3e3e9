// Stand-in for the UC WebView SDK class com.uc.webview.export.extension.INetworkDelegate. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.extension;

public class INetworkDelegate {
    public static Object Instance;
    public void onBeforeSendRequest(com.uc.webview.export.WebView p0, com.uc.webview.export.internal.interfaces.IRequestData p1) { }
    public void onResponseReceived(com.uc.webview.export.WebView p0, com.uc.webview.export.internal.interfaces.IResponseData p1) { }
}
