// Stand-in for the message SDK class com.taobao.message.kit.util.VersionCompareUtils (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

public class VersionCompareUtils {
    public static boolean aBiggerThanB(String p0, String p1) { return false; }
}
