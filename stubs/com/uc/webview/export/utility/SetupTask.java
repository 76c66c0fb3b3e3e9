// Stand-in for the UC WebView SDK class com.uc.webview.export.utility.SetupTask. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.utility;

public class SetupTask {
    public static <T> T getLoadedUCMPackageInfo() { return null; }
}
