// Stand-in for the UC WebView SDK class com.uc.webview.export.internal.pagestats.recorder.PageUrlRecorder. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.internal.pagestats.recorder;

public class PageUrlRecorder {
    public static <T> T getInstance() { return null; }
}
