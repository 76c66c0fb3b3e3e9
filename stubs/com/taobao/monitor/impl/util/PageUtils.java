// Stand-in for the APM SDK class PageUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.util;

import android.app.Activity;
import android.content.Context;

public class PageUtils {
    public static String getPageName(Context context) {
        return context == null ? null : context.getClass().getName();
    }
}
