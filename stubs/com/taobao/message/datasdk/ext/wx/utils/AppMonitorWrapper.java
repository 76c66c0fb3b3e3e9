// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.utils.AppMonitorWrapper (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.utils;

public class AppMonitorWrapper {
    public static void alarmCommitFail(String p0, String p1, String p2, String p3) { }
    public static Object alarmCommitFail(String p0, String p1, String p2, String p3, String p4) { return null; }
    public static void alarmCommitSuccess(String p0, String p1) { }
    public static void alarmCommitSuccess(String p0, String p1, String p2) { }
    public static void counterCommit(String p0, String p1, String p2, double p3) { }
    public static void counterCommit(String p0, String p1, double p2) { }
}
