// Stand-in for the UC WebView SDK interface com.uc.webview.export.extension.ICoreVersion. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.extension;

public interface ICoreVersion {
    /** The version of the running web core. */
    String version();

    /** Gives the version of the core in use: here the system web view's package version. */
    final class Instance {
        private static final ICoreVersion SYSTEM = new ICoreVersion() {
            @Override
            public String version() {
                android.content.pm.PackageInfo info = null;
                if (android.os.Build.VERSION.SDK_INT >= 26) {
                    info = android.webkit.WebView.getCurrentWebViewPackage();
                }
                return info != null && info.versionName != null ? info.versionName : "";
            }
        };

        private Instance() { }

        public static ICoreVersion get() { return SYSTEM; }
    }
}
