// Stand-in for the stable-probe monitor SDK class StableProbeService: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.service;

import android.util.Log;
import com.taobao.stable.probe.sdk.monitor.observer.StableProbeDAIObsever;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;
import java.util.Map;

public class StableProbeService {
    public Object daiComputer(Object value, StableProbeDAIObsever stableProbeDAIObsever) {
        return null;
    }

    public Object monitorCombined(Object value) {
        return null;
    }

    public Object monitorIndependent(Object value) {
        return null;
    }

    public void onTriggerReport(Object value) {
        Log.d("StableProbeService", "onTriggerReport: " + String.valueOf(value));
    }

    public void createNode(NodeType nodeType, Map<String, Object> paramsInfo) {
    }

    public void removeRootNode(String traceId) {
    }

    public void recordElement(Object element) {
    }
}
