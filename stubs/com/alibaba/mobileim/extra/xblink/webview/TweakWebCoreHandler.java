// Stand-in for the IM SDK class TweakWebCoreHandler (com.alibaba.mobileim.extra.xblink.webview.TweakWebCoreHandler): the one-time tweak of the old WebView core's handler; it looks for the old core class once and, where the framework has none (every WebView since Chromium), leaves the web view as it is.
package com.alibaba.mobileim.extra.xblink.webview;

public class TweakWebCoreHandler {
    private static boolean tried;
    private static boolean oldCore;

    public static synchronized void tryTweakWebCoreHandler() {
        if (tried) {
            return;
        }
        tried = true;
        try {
            Class.forName("android.webkit.WebViewCore");
            oldCore = true;
        } catch (ClassNotFoundException e) {
            oldCore = false;
        }
    }

    public static synchronized boolean hasOldCore() {
        return oldCore;
    }
}
