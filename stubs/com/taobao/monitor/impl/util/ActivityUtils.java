// Stand-in for the APM SDK class ActivityUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.util;

import android.app.Activity;

public class ActivityUtils {
    public static String getPageName(Activity activity) {
        return activity == null ? null : activity.getClass().getName();
    }
}
