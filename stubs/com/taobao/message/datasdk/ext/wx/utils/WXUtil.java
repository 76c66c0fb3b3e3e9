// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.utils.WXUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.utils;

public class WXUtil {
    public static String getFileMd5Hash(String p0) { return null; }
    public static String getMD5Value(String p0) { return null; }
    public static long getUUID() { return 0L; }
}
