// Stand-in for the IM SDK class HybridWebChromeClient (com.alibaba.mobileim.extra.xblink.webview.HybridWebChromeClient): only the members that the app calls.
package com.alibaba.mobileim.extra.xblink.webview;

public class HybridWebChromeClient {
}
