// Stand-in for the IM SDK interface OnWebviewTitleReceivedListener (com.alibaba.mobileim.ui.web.OnWebviewTitleReceivedListener): only the members that the app calls.
package com.alibaba.mobileim.ui.web;

public interface OnWebviewTitleReceivedListener {
    void onNewIntent(android.content.Intent intent);

    void onReceivedTitle(android.webkit.WebView view, String title);
}
