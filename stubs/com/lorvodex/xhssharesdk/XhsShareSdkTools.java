// Stand-in for the Xiaohongshu (XHS) share SDK class XhsShareSdkTools: the SDK cannot reach the Xiaohongshu app here, so it
// reports the app as not installed.
package com.lorvodex.xhssharesdk;

import android.content.Context;

public class XhsShareSdkTools {
    public static final int SUPPORT = 0;
    public static final int NOT_INSTALLED = 1;
    public static final int VERSION_TOO_LOW = 2;
    private static final String XHS_PACKAGE = "com.xingin.xhs";

    public static String getXhsPackageName() { return XHS_PACKAGE; }

    public static boolean isXhsInstalled(Context context) { return false; }

    public static SupportCheckResult isSupportShareNote(Context context) {
        return new SupportCheckResult(NOT_INSTALLED, "Xiaohongshu app is not installed");
    }

    /** Whether notes can be shared: 0 yes, 1 the app is not installed, 2 its version is too old. */
    public static final class SupportCheckResult {
        public final int checkResultCode;
        public final String message;
        public SupportCheckResult(int checkResultCode, String message) { this.checkResultCode = checkResultCode; this.message = message; }
    }
}
