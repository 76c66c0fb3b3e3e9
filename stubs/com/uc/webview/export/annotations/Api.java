// Stand-in for the UC WebView SDK annotation com.uc.webview.export.annotations.Api. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Api {
}
