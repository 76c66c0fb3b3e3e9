// Stand-in for the UC WebView SDK interface com.uc.webview.export.internal.interfaces.IWaStat. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.internal.interfaces;

public interface IWaStat {
    class WaStat {
        public static void stat(String p0, int p1) {}
    }
}
