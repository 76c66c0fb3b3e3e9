// Stand-in for the UC WebView SDK class com.uc.webview.export.internal.stat.recorder.PageUrlRecorder. The UC engine is not here; its web work goes to android.webkit.WebView.
// The SDK's recorder of page and event names for its usage statistics; there is no UC statistics upload here, so
// record, flush and pause do nothing.
package com.uc.webview.export.internal.stat.recorder;

public class PageUrlRecorder {
    private static final PageUrlRecorder INSTANCE = new PageUrlRecorder();

    public static PageUrlRecorder getInstance() { return INSTANCE; }

    public void record(String name) { }

    public void flush() { }

    public void pause() { }
}
