// Stand-in for the stable-probe monitor SDK class StableProbeMonitorService: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.service;

import com.taobao.stable.probe.sdk.monitor.observer.StableProbeMonitorObsever;
import java.util.HashMap;
import java.util.Map;

public class StableProbeMonitorService {
    private final Map<String, Object> values = new HashMap<>();

    public StableProbeMonitorObsever getMoniterObsever(String value) {
        Object v = values.get(value);
        return v instanceof StableProbeMonitorObsever ? (StableProbeMonitorObsever) v : null;
    }
}
