// Stand-in for the outside class OverrideURLHandler (com.alibaba.sdk.android.webview.handler, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.webview.handler;

public class OverrideURLHandler {
    public OverrideURLHandler() {
    }
}
