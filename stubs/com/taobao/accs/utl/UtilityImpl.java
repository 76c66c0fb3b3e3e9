// Stand-in for the ACCS push-channel SDK class UtilityImpl: process and build checks, answered
// for this one process (there is no separate channel process here).
package com.taobao.accs.utl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;

import java.util.List;

public class UtilityImpl {

    private static String processName(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            String name = android.app.Application.getProcessName();
            if (name != null) {
                return name;
            }
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return true;
        }
        String name = processName(context);
        return name == null || name.equals(context.getPackageName());
    }

    /** The channel runs in this process here, never in a ":channel" process of its own. */
    public static boolean isChannelProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = processName(context);
        return name != null && name.endsWith(":channel");
    }

    /** Whether the app is a debuggable build. */
    public static boolean debug(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether the device has a connected network, as ConnectivityManager reports it. */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The system HTTP proxy host, or null when none is set. */
    public static String getProxyHost(Context context) {
        return System.getProperty("http.proxyHost");
    }

    /** The system HTTP proxy port, or -1 when none is set. */
    public static int getProxyPort(Context context) {
        try {
            return Integer.parseInt(System.getProperty("http.proxyPort", "-1"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
