// Stand-in for the message SDK class com.taobao.message.kit.util.ApplicationBuildInfo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. isMainProcess answers as the app's own
// process.ProcessHelper does: whether this process is named after the app's package.
package com.taobao.message.kit.util;

public class ApplicationBuildInfo {
    public static String getAppName() { return null; }
    public static String getAppVersionName() { return null; }
    public static String getCurProcessName() { return null; }
    public static String getDeviceBrand() { return null; }
    public static String getSystemModel() { return null; }
    public static String getSystemVersion() { return null; }
    public static Object getVersionCode() { return null; }
    public static boolean isMainProcess() { return process.ProcessHelper.isMainProcess(); }
}
