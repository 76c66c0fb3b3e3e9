// Stand-in for the message SDK class com.taobao.message.kit.util.CurrentUserInfoUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

public class CurrentUserInfoUtil {
    public static void enter(String p0, String p1, String p2, String p3, int p4, String p5, String p6, Class p7, String p8) { }
    public static void exit() { }
    public static CurrentUserInfoUtil.Info getInfo() { return null; }
    public static int getUTBizType() { return -1; }
    public static class Info {
        public Object bizType;
        public String identify;
        public String targetId;
        public String targetType;
    }
}
