// Stand-in for the UC WebView SDK class com.uc.webview.export.utility.Utils. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.utility;

public class Utils {
    /** Whether the SDK prints its statistics log; off here. */
    public static boolean sWAPrintLog;
}
