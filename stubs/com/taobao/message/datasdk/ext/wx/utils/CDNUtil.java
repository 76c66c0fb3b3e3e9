// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.utils.CDNUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.utils;

public class CDNUtil {
    public static boolean isCDNUrl(String p0) { return false; }
}
