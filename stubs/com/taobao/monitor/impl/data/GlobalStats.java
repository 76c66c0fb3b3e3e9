// Stand-in for the APM SDK class GlobalStats: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.data;

public class GlobalStats {
    public static boolean isFirstInstall;
    public static boolean isFirstLaunch;
    public static boolean hasSplash;
    public static long launchStartTime;
    public static Object installType;
    public static long processStartTime;
}
