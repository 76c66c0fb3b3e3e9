// Stand-in for the message SDK interface com.taobao.message.kit.provider.MonitorProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider;

import java.util.List;
import java.util.Map;

public interface MonitorProvider {
    void commitCount(String p0, String p1, String p2, double p3);
    void commitCount(String p0, String p1, double p2);
    void commitFail(String p0, String p1, String p2, String p3);
    void commitFail(String p0, String p1, String p2, String p3, String p4);
    void commitSuccess(String p0, String p1);
    void commitSuccess(String p0, String p1, String p2);
    void daiMonitor(DaiMonitorParam p0);
    void dragFullLink(FullLinkDragParam p0);
    void fullLink(FullLinkParam p0);
    void monitorError(MonitorErrorParam p0);
    void commitStat(String p0, String p1, Map<String, String> p2, Map<String, Double> p3);
    void register(String p0, String p1, List<String> p2, List<String> p3);
}
