// Stand-in for the message SDK class com.taobao.message.kit.util.Pinyin (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

public class Pinyin {
    public static Object getFirstChar(String p0) { return null; }
    public static String getFullPinyin(String p0) { return null; }
    public static String getSimplePinyin(String p0) { return null; }
    public static boolean isChiness(char p0) { return false; }
    public static boolean isLetter(char p0) { return false; }
    public static boolean isNumeric(char p0) { return false; }
}
