// Stand-in for the stable-probe monitor SDK class StableProbeService: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.service;

import android.util.Log;
import com.taobao.stable.probe.sdk.monitor.info.SelriTiaElementMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.info.SelriTiaMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.observer.StableProbeDAIObsever;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;
import java.util.Map;

public class StableProbeService {
    public void daiComputer(RootNode rootNode, StableProbeDAIObsever stableProbeDAIObsever) {
    }

    public SelriTiaElementMonitorInfo monitorCombined(CombinedElement combinedElement) throws Exception {
        return null;
    }

    public SelriTiaElementMonitorInfo monitorIndependent(IndependentElement independentElement) throws Exception {
        return null;
    }

    public void onTriggerReport(SelriTiaMonitorInfo monitorInfo) {
        Log.d("StableProbeService", "onTriggerReport: " + String.valueOf(monitorInfo));
    }

    public void createNode(NodeType nodeType, Map<String, Object> paramsInfo) {
    }

    public void removeRootNode(String traceId) {
    }

    public void recordElement(BaseElement element) {
    }
}
