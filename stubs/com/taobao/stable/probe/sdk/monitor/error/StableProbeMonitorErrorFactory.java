// Stand-in for the stable-probe monitor SDK class StableProbeMonitorErrorFactory: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.monitor.error;

public class StableProbeMonitorErrorFactory {
    public static Object createMonitorInfo(int number, Object value) {
        return null;
    }
}
