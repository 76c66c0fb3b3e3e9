// Stand-in for the metric-kit SDK class Switcher: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.metrickit.context;

public class Switcher {
    public static boolean isSwitchOn(String value) {
        return false;
    }
}
