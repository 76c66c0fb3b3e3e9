/*
 * Marks app launch as finished. After init stores a Context, the first stop call clears the
 * recorded launch crash and sets the flag that isSuccess reports.
 */
package com.alibaba.wireless.safemode.watchdog;

import android.content.Context;

import com.alibaba.wireless.safemode.CrashModel;

public class LaunchdogAlarm {
    private static Context sContext;
    private static volatile boolean sIsSuccess = false;

    public static boolean isSuccess() {
        return sIsSuccess;
    }

    public static void init(Context context) {
        sContext = context;
    }

    public static void stop() {
        // Without init, stop does nothing and isSuccess stays false.
        if (sContext == null) {
            return;
        }

        // 首次调用时清空Launch崩溃记录
        if (!sIsSuccess) {
            CrashModel.getInstance(sContext).clearLaunchCrash();
            sIsSuccess = true;
        }
    }
}
