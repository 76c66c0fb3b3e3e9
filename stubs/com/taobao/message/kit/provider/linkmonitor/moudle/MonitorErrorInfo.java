// Stand-in for the message SDK class com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider.linkmonitor.moudle;

import java.util.Map;

public class MonitorErrorInfo {
    public MonitorErrorInfo() {
    }
    public MonitorErrorInfo(String p0, String p1, String p2, String p3, Object p4) {
    }
    public MonitorErrorInfo(String p0, String p1, Object p2, String p3, String p4, Object p5) {
    }
    public MonitorErrorInfo(String p0, String p1, String p2, String p3, Map<String,Object> p4) {
    }
    private String mChannelType;
    private String mPointName;
    private String mErrorCode;
    private String mErrorInfo;
    private Map<String,Object> mExtMap;
    public String getChannelType() { return mChannelType; }
    public String getErrorCode() { return mErrorCode; }
    public String getErrorInfo() { return mErrorInfo; }
    public Map<String,Object> getExtMap() { return mExtMap; }
    public String getPointName() { return mPointName; }
}
