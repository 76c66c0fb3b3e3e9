// Stand-in for the UC WebView SDK class com.uc.webview.export.internal.utility.ReflectionUtil. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.internal.utility;

public class ReflectionUtil {
    public static <T> T invoke(Object p0, String p1, Class[] p2, Object[] p3) { return null; }
}
