// Stand-in for the IM SDK interface OnWebviewTitleReceivedListener (com.alibaba.mobileim.ui.web.OnWebviewTitleReceivedListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.ui.web;

public interface OnWebviewTitleReceivedListener {

    void onReceivedTitle(android.webkit.WebView view, String title);
}
