// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.utils.MsgFeatureUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.utils;

public class MsgFeatureUtil {
    public static boolean isMsgRealReadedFeatureEnable(String p0) { return false; }
}
