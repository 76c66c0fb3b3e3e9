// Stand-in for the message SDK interface com.taobao.message.kit.provider.IStableProbeProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider;

public interface IStableProbeProvider {
    void addError(Object p0, Object p1);
    void addError(Object p0, String p1);
    void addDiagnosisLog(String p0, com.alibaba.fastjson.JSONObject p1);
    void clearDiagnosisLog();
    int getDemoteViewTag();
    int getMonitorUrlTag();
}
