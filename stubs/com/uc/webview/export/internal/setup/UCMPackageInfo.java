// Stand-in for the UC WebView SDK class com.uc.webview.export.internal.setup.UCMPackageInfo. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.internal.setup;

import android.util.Pair;

public class UCMPackageInfo {
    public Pair<String, String> coreImplModule;

    public static Object invoke(int p0, Object... p1) { return Boolean.FALSE; }
}
