// Stand-in for the launch-task scheduler class LauncherRuntime: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.launcher.common;

import android.app.Application;
import android.util.Log;

public class LauncherRuntime {
    public static final Object PROCESS_MAIN = null;
    public static final Object PROCESS_CHANNEL = null;
    public static boolean enableMainThreadExecution;
    public static Object sContext;
    public static int sLaunchType;
    public static Object sProcessName;
    public static Object sStartTime;
    public static boolean optLauncherThreadPriority;
    public static Object sReceiver;
    public static Object sConfiguration;

    public static void init(Application application, String value, String value2, long number) {
        Log.d("LauncherRuntime", "init: " + String.valueOf(application) + ", " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(number));
    }

    public static boolean isStartByLauncher(Object value) {
        return false;
    }
}
