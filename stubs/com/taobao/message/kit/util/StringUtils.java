// Stand-in for the message SDK class com.taobao.message.kit.util.StringUtils (outside code, not in the tree):
// only the members that the app's files use, in the form they use them; isBlank: null or only whitespace.
package com.taobao.message.kit.util;

public class StringUtils {
    public static boolean isBlank(String p0) { return p0 == null || p0.trim().isEmpty(); }
    public static boolean equals(String a, String b) { return a == null ? b == null : a.equals(b); }
}
