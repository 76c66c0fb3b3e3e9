// Stand-in for the class com.taobao.avplayer.component.h5.DWBrowserCommonUCWebViewClient of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.component.h5;

public class DWBrowserCommonUCWebViewClient extends com.uc.webview.export.WebViewClient {
    private android.content.Context mContext;

    public DWBrowserCommonUCWebViewClient() {
    }

    public DWBrowserCommonUCWebViewClient(android.content.Context context) {
        mContext = context;
    }
}
