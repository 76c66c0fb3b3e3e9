// Stand-in for the message SDK class com.taobao.message.kit.provider.MonitorErrorParam (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider;

import java.util.HashMap;
import java.util.Map;

public class MonitorErrorParam {
    public Object errorCode;
    public String errorMsg;
    public Object extInfo;
    public Object module;
    public String point;
    public static class Builder {
        public Builder() {
        }
        public Builder(String p0, String p1, String p2, String p3) {
        }
        public MonitorErrorParam build() { return null; }
        public Object extInfo(Object p0) { return null; }
        public Object userId(String p0) { return null; }
        public Object extInfo(HashMap<String,Object> p0) { return null; }
        public Object extInfo(Map<String,Object> p0) { return null; }
    }
}
