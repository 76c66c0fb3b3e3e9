// Stand-in for the APM SDK class DeviceUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.terminator.utils;

public class DeviceUtils {
    public static int dp2px(int dp) {
        return Math.round(dp * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }
}
