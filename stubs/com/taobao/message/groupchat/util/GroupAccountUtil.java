// Stand-in for the message SDK class com.taobao.message.groupchat.util.GroupAccountUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.util;

public class GroupAccountUtil {
    public static Object accountIdToTarget(String p0) { return null; }
    public static Object userIdAndTypeToAccountId(String p0, String p1) { return null; }
}
