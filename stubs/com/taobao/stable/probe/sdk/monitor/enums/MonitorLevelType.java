// Stand-in for the stable-probe monitor SDK enum MonitorLevelType: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.monitor.enums;

public enum MonitorLevelType {
    MONITOR_LEVEL_CORE, MONITOR_LEVEL_NON_CORE;
    // The constant as a number, in declaration order.
    public final int code = ordinal();
}
