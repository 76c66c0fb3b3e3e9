// Stand-in for the launch-task scheduler class LauncherParam: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.launcher.common;

public class LauncherParam {
    public static String getParam(String value, String value2) {
        return null;
    }
}
