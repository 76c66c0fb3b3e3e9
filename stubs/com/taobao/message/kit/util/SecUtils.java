// Stand-in for the message SDK class com.taobao.message.kit.util.SecUtils (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

public class SecUtils {
    public static String decryptBySecurityGuard(Object p0, String p1) { return null; }
    public static String encryptBySecurityGuard(Object p0, String p1) { return null; }
}
