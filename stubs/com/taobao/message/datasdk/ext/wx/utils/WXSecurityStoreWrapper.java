// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.utils.WXSecurityStoreWrapper (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.utils;

public class WXSecurityStoreWrapper {
    public static long getLong(String p0) { return 0L; }
    public static String getString(String p0) { return null; }
    public static void putLong(String p0, long p1) { }
    public static void putString(String p0, String p1) { }
}
