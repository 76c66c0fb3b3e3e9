// Stand-in for the message SDK interface com.taobao.message.kit.provider.linkmonitor.ILinkMonitorProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider.linkmonitor;

import com.taobao.message.kit.provider.linkmonitor.moudle.CountInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import java.util.Map;

public interface ILinkMonitorProvider {
    void addCompleteNode(String p0);
    void addMonitorError(String p0, MonitorErrorInfo p1);
    void monitorError(MonitorErrorInfo p0, String p1);
    void addNodeExtInfo(String p0, Map<String, Object> p1);
    String addStartNode(String p0, Map<String, Object> p1, CountInfo p2);
    String addStartNodeIfNotExist(String p0, Map<String, Object> p1, CountInfo p2);
}
