// Stand-in for the UC WebView SDK class com.uc.webview.export.internal.utility.StringUtil2. isEmpty tests for null or no characters. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.internal.utility;

public class StringUtil2 {
    /** Null or no characters. */
    public static boolean isEmpty(String p0) { return p0 == null || p0.isEmpty(); }
}
