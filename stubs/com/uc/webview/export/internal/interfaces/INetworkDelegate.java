// Stand-in for the UC WebView SDK interface com.uc.webview.export.internal.interfaces.INetworkDelegate. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.internal.interfaces;

public interface INetworkDelegate {
    default com.uc.webview.export.internal.interfaces.IRequestData onSendRequest(com.uc.webview.export.internal.interfaces.IRequestData p0) { return null; }
    default com.uc.webview.export.internal.interfaces.IResponseData onReceiveResponse(com.uc.webview.export.internal.interfaces.IResponseData p0) { return null; }
}
