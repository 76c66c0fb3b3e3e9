// Stand-in for the message SDK class com.taobao.message.init.WuKongAccessor (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.init;

public class WuKongAccessor {
    public static boolean isLogin() { return false; }
    public static Object openID() { return null; }
    public static void logon(String p0, String p1, String p2, boolean p3, boolean p4, OperationResultListener<Long, Void> p5) { }
    public static Object setIWukongInitListener(IWukongInitListener p0) { return null; }
}
