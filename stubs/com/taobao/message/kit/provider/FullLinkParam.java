// Stand-in for the message SDK class com.taobao.message.kit.provider.FullLinkParam (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider;

import java.util.HashMap;

public class FullLinkParam {
    public static class Builder {
        public Builder() {
        }
        public Builder(int p0, String p1, String p2, String p3, String p4, String p5, String p6, int p7) {
        }
        public Builder(String p0, String p1, String p2, String p3) {
        }
        public Builder(Object p0, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7) {
        }
        public FullLinkParam build() { return null; }
        public Object deviceId(String p0) { return null; }
        public Object extInfo(Object p0) { return null; }
        public Object userId(Object p0) { return null; }
        public Object userId(String p0) { return null; }
        public Object extInfo(HashMap<String,Object> p0) { return null; }
    }
}
