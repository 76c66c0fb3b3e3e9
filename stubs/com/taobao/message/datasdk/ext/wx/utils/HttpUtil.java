// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.utils.HttpUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.utils;

public class HttpUtil {
    public static String checkHttpUrl(String p0) { return null; }
    public static boolean isGifUrl(String p0) { return false; }
}
