// Stand-in for the UC WebView SDK class com.uc.webview.export.internal.utility.StringUtil2. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.internal.utility;

public class StringUtil2 {
    public static boolean isEmpty(String p0) { return false; }
}
