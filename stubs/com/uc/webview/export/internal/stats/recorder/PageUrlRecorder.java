// Stand-in for the UC WebView SDK class com.uc.webview.export.internal.stats.recorder.PageUrlRecorder. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.internal.stats.recorder;

public class PageUrlRecorder {
    public static <T> T getInstance() { return null; }
}
