// Stand-in for the UT A/B-test SDK class ProcessUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest.internal.util;

import android.content.Context;

public class ProcessUtils {
    // The main process carries the package name alone.
    public static boolean isMainProcess(Context context) {
        if (context == null || android.os.Build.VERSION.SDK_INT < 28) {
            return true;
        }
        return context.getPackageName().equals(android.app.Application.getProcessName());
    }
}
