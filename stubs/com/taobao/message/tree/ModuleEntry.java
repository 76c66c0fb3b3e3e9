// Stand-in for the message SDK class com.taobao.message.tree.ModuleEntry (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree;

public class ModuleEntry {
    public static void delayStart(String p0) { }
    public static boolean getFastMode() { return false; }
    public static boolean getInitBlock() { return false; }
    public static boolean getTickerFlag() { return false; }
    public static boolean getTimeoutRefresh() { return false; }
    public static boolean isSQLAvailable() { return false; }
    public static void setFastMode(boolean p0) { }
    public static void setInitBlock(boolean p0) { }
    public static void setSqlRecycle(boolean p0) { }
    public static void setTimeoutRefresh(boolean p0) { }
    public static void start(String p0) { }
}
