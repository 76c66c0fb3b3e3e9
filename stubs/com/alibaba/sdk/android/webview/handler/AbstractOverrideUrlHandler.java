// Stand-in for the outside class AbstractOverrideUrlHandler (com.alibaba.sdk.android.webview.handler, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.webview.handler;

public class AbstractOverrideUrlHandler {
    public AbstractOverrideUrlHandler() {
    }
}
