// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.utils.WxFileUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.utils;

import java.io.File;

public class WxFileUtil {
    public static String getCRC32(Object p0) { return null; }
    public static String getCRC32(File p0) { return null; }
    public static String getFileMd5Hash(Object p0) { return null; }
    public static boolean isSdCardAvailable() { return false; }
}
