// Stand-in for the message SDK class com.taobao.message.kit.util.PinYinUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

public class PinYinUtil {
    public static char getFirstChar(String p0) { return '\0'; }
    public static String getFullPinyin(String p0) { return null; }
    public static String getSimplePinyin(String p0) { return null; }
    public static boolean pinyinCompare(String p0, String p1) { return false; }
}
