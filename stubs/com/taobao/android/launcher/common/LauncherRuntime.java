// Stand-in for the launch-task scheduler class LauncherRuntime: what the launch knows about this
// run (context, process, start time, launch type) and its switches.
package com.taobao.android.launcher.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import com.taobao.android.launcher.config.Configuration;

public class LauncherRuntime {
    // The main process is named after the package; the channel process adds ":channel". Both are
    // read from this process's name until init gives the package name.
    public static String PROCESS_MAIN = mainProcessName();
    public static String PROCESS_CHANNEL = PROCESS_MAIN + ":channel";

    public static Context sContext;
    public static String sPackageName;
    public static String sProcessName;
    public static long sStartTime;
    // 0 until the launch kind is known.
    public static int sLaunchType;
    public static boolean enableMainThreadExecution;
    public static boolean optLauncherThreadPriority;
    public static OnDemandReceiver sReceiver;
    public static Configuration sConfiguration;

    private static String mainProcessName() {
        String name = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        if (name == null) {
            return "";
        }
        int colon = name.indexOf(':');
        return colon >= 0 ? name.substring(0, colon) : name;
    }

    public static void init(Application application, String packageName, String processName, long startTime) {
        sContext = application;
        sPackageName = packageName;
        sProcessName = processName;
        sStartTime = startTime;
        if (packageName != null) {
            PROCESS_MAIN = packageName;
            PROCESS_CHANNEL = packageName + ":channel";
        }
    }

    // A launch from the launcher icon: the MAIN action in the LAUNCHER category.
    public static boolean isStartByLauncher(Intent intent) {
        return intent != null && Intent.ACTION_MAIN.equals(intent.getAction()) && intent.getCategories() != null
                && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER);
    }
}
