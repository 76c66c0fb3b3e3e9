// Stand-in for the message SDK class com.taobao.message.kit.provider.DaiMonitorParam (outside code, not in the tree):
// only the members that the app's files use, in the form they use them: one dai monitor event with its module and
// point, code and text, extra values, user, trace and time.
package com.taobao.message.kit.provider;

import java.util.Map;

public class DaiMonitorParam {
    public String module;
    public String point;
    public String errorCode;
    public String errorMsg;
    public Map<String, Object> extInfo;
    public String userId;
    public String traceId;
    public long timeStamp = System.currentTimeMillis();

    @Override
    public String toString() {
        return "DaiMonitorParam{" + module + ", " + point + ", " + errorCode + ", " + errorMsg + ", " + extInfo
                + ", user=" + userId + ", trace=" + traceId + '}';
    }
}
