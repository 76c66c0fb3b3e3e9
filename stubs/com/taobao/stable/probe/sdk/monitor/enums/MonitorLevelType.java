// Stand-in for the stable-probe monitor SDK class MonitorLevelType: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.monitor.enums;

public class MonitorLevelType {
    public static final boolean MONITOR_LEVEL_CORE = false;
    public static final MonitorLevelType MONITOR_LEVEL_NON_CORE = null;
}
