// Stand-in for the IM SDK class ProcessUtil (com.alibaba.tcms.utils.ProcessUtil): the names of this process and of the application's main process.
package com.alibaba.tcms.utils;

import android.app.ActivityManager;
import android.content.Context;
import java.util.List;

public final class ProcessUtil {
    private ProcessUtil() {
    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo p : list) {
                    if (p.pid == pid) {
                        return p.processName;
                    }
                }
            }
        }
        return getMainProcessName(context);
    }

    /** The main process's name: the application's process name (its package unless the manifest says otherwise). */
    public static String getMainProcessName(Context context) {
        String name = context.getApplicationInfo() != null ? context.getApplicationInfo().processName : null;
        return name != null ? name : context.getPackageName();
    }
}
