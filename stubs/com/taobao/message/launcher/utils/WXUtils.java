// Stand-in for the message SDK class com.taobao.message.launcher.utils.WXUtils (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.utils;

public class WXUtils {
    public static String getMainAccount(String p0) { return null; }
    public static String getRawAuthorId(String p0) { return null; }
}
