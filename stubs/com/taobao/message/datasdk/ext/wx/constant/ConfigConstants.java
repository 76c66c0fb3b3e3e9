// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.constant.ConfigConstants (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.constant;

public class ConfigConstants {
    public static String getAppCommonFileName() { return null; }
    public static String getAppFileName() { return null; }
}
