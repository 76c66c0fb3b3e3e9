// Stand-in for the UC WebView SDK annotation com.uc.webview.export.JavascriptInterface. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JavascriptInterface {
}
