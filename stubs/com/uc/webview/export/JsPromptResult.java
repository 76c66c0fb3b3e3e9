// Stand-in for the UC WebView SDK class com.uc.webview.export.JsPromptResult. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export;

public class JsPromptResult {
    public void cancel() { }
    public void confirm() { }
    public void confirm(String p0) { }
}
