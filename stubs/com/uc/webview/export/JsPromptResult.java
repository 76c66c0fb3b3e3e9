// Stand-in for the UC WebView SDK class com.uc.webview.export.JsPromptResult: the answer to a page's prompt, passed on to the system web view's android.webkit.JsPromptResult.
package com.uc.webview.export;

public class JsPromptResult extends JsResult {
    JsPromptResult(android.webkit.JsPromptResult system) { super(system); }

    public void confirm(String value) {
        if (system != null) ((android.webkit.JsPromptResult) system).confirm(value);
    }
}
